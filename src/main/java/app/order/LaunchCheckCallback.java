package app.order;

import com.fenmevo.android.LaunchScreenActivity;

import app.model.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch-screen check. A successful reply moves on to submitCode, while an error status and a
 * network failure each show a different error.
 */
public class LaunchCheckCallback implements Callback<UserResponse> {

    public final LaunchScreenActivity activity;

    public LaunchCheckCallback(LaunchScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        if (response.isSuccessful()) {
            LaunchScreenActivity.submitCode(activity);
        } else {
            LaunchScreenActivity.showError(activity);
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable throwable) {
        LaunchScreenActivity.showOffline(activity);
    }
}

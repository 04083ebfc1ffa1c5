/*
 * Finishes the launch-screen login from a LoginResponse. A successful reply writes the session to
 * preferences and opens the main screen, an error status shows an error, and a network failure
 * shows the offline message.
 */
package app.order;

import com.fenmevo.android.LaunchScreenActivity;

import app.model.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Completes login from the launch screen. It stores the guest flag, the token and the name,
 * then opens the main screen.
 */
public class LaunchUserCallback implements Callback<LoginResponse> {

    public final LaunchScreenActivity activity;

    public LaunchUserCallback(LaunchScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        if (response.isSuccessful()) {
            // The guest flag is set to true on this path. All three values are written before
            // goToMainScreen, so they are in place when the main screen opens.
            activity.preferences.setGuest(true);
            activity.preferences.setToken(response.body().getToken());
            activity.preferences.setName(response.body().getUser().getName());
            LaunchScreenActivity.goToMainScreen(activity);
        } else {
            LaunchScreenActivity.showError(activity);
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable throwable) {
        LaunchScreenActivity.showOffline(activity);
    }
}

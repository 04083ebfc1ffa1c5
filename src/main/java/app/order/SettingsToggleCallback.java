package app.order;

import com.fenmevo.android.SettingsActivity;

import app.model.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of registering as the guest after log out. Success continues with submitCode, while an
 * error status hides the progress and shows the server error instead.
 */
public class SettingsToggleCallback implements Callback<UserResponse> {

    public final SettingsActivity activity;

    public SettingsToggleCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        if (response.isSuccessful()) {
            SettingsActivity.submitCode(activity);
        } else {
            SettingsActivity.endSettingsLoading(activity);
            SettingsActivity.showSettingsError(activity);
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable throwable) {
        SettingsActivity.endSettingsLoading(activity);
        SettingsActivity.showSettingsError(activity);
    }
}

/*
 * Handles the logout reply on the settings screen. Loading is hidden on every outcome. Success
 * clears the settings-changed flag and then finishes the screen, an error status leaves it open,
 * and a network failure shows the settings error.
 */
package app.order;

import com.fenmevo.android.SettingsActivity;

import app.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsLogoutCallback implements Callback<BaseResponse> {

    public final SettingsActivity activity;

    public SettingsLogoutCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        SettingsActivity.hideSettingsLoading(activity);
        if (response.isSuccessful()) {
            // The flag is reset before finish(), so it already reads false while the screen
            // closes.
            SettingsActivity.setSettingsChanged(activity, false);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
        SettingsActivity.hideSettingsLoading(activity);
        SettingsActivity.showSettingsError(activity);
    }
}

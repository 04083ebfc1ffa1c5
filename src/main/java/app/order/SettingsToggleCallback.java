package app.order;

import com.fenmevo.android.SettingsActivity;

import app.model.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of a settings toggle. Success continues with callRequestPrice, while an error status
 * hides both the progress and the dialog instead.
 */
public class SettingsToggleCallback implements Callback<UserResponse> {

    public final SettingsActivity activity;

    public SettingsToggleCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        if (response.isSuccessful()) {
            SettingsActivity.callRequestPrice(activity);
        } else {
            SettingsActivity.callHideProgressAlt(activity);
            SettingsActivity.callHideDialog(activity);
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable throwable) {

    }
}

package app.order;

import com.fenmevo.android.SettingsActivity;

import app.model.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsSaveCallback implements Callback<LoginResponse> {

    public final SettingsActivity activity;

    public SettingsSaveCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // Only when response.isSuccessful() holds are the login flag, token and user name stored; result code
        // 1 is set before finish so the caller receives it.
        if (response.isSuccessful()) {
            SettingsActivity.getPreferences(activity).setGuest(true);
            SettingsActivity.getPreferenceStore(activity).setToken(response.body().getToken());
            SettingsActivity.getSettingsPreferences(activity).setName(response.body().getUser().getName());
            activity.setResult(1);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        SettingsActivity.endSettingsLoading(activity);
        SettingsActivity.showSettingsError(activity);
    }
}

package app.order;

import com.fenmevo.android.SettingsActivity;

import app.model.LoginResponse;

import i.b_2;
import i.d_2;
import i.u;

public class SettingsSaveCallback implements d_2<LoginResponse> {

    public final SettingsActivity activity;

    public SettingsSaveCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<LoginResponse> call, u<LoginResponse> response) {
        // Only when response.a() holds are the login flag, token and user name stored; result code
        // 1 is set before finish so the caller receives it.
        if (response.a()) {
            SettingsActivity.getPresenter(activity).setLoggedIn(true);
            SettingsActivity.getTokenStore(activity).saveToken(response.b.getToken());
            SettingsActivity.getNameStore(activity).saveName(response.b.getUser().getName());
            activity.setResult(1);
            activity.finish();
        }
    }

    @Override
    public void a(b_2<LoginResponse> call, Throwable t) {

    }
}

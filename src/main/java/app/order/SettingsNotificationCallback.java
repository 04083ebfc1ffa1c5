/*
 * Loads the notification settings into the two switches on the settings screen. Loading is hidden
 * first, and on success each returned setting sets one switch. Listeners are attached afterwards
 * on any reply, but not on a network failure, which shows the settings error instead.
 */
package app.order;

import com.fenmevo.android.SettingsActivity;

import app.model.settings.Setting;
import app.model.settings.SettingsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsNotificationCallback implements Callback<SettingsResponse> {

    public final SettingsActivity activity;

    public SettingsNotificationCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
        SettingsActivity.hideSettingsLoading(activity);
        if (response.isSuccessful()) {
            // A setting whose title equals the fixed title string drives the news switch, and
            // every other title drives the SMS switch. A value of "1" checks the switch, and
            // anything else, such as "0", unchecks it.
            for (Setting setting: response.body().getSettings()) {
                (setting.getTitle().equals("دریافت خبرنامه")
                        ? SettingsActivity.getNewsSwitch(activity)
                        : SettingsActivity.getSmsSwitch(activity)).setChecked(setting.getValue().equals("1"));

            }
        }
        // Listeners are attached after the setChecked calls above, so those calls can't trigger
        // them.
        SettingsActivity.attachSwitchListeners(activity);
    }

    @Override
    public void onFailure(Call<SettingsResponse> call, Throwable throwable) {
        SettingsActivity.hideSettingsLoading(activity);
        SettingsActivity.showSettingsError(activity);
    }
}

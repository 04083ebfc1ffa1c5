/*
 * Shows two notification switches loaded from the server and saves them when the screen is left
 * after a change. onCreate starts fetchUserSettings with SettingsNotificationCallback and wires
 * the logout, privacy-policy and update rows; each shows loading before its request. The
 * settingsChanged flag, raised by the switch listeners, makes finish and back send updateSettings
 * instead of closing. The static helpers give the callbacks access to the switches, the flag,
 * preferences, context, loading and error display.
 */
package com.fenmevo.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.order.SettingsNotificationCallback;
import app.order.SettingsLinkCallback;
import app.order.SettingsVersionCallback;
import app.order.SettingsLogoutCallback;
import app.order.SettingsToggleCallback;
import app.order.SettingsSaveCallback;
import app.api.ApiClient;
import app.api.SettingsApi;
import app.api.UserApi;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.common.PreferenceStore;

@LayoutId(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    public SwitchCompat newsSwitch;
    public SwitchCompat smsSwitch;

    public boolean settingsChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView logOutView = findViewById(R.id.log_out);
        newsSwitch = findViewById(R.id.news_switch);
        smsSwitch = findViewById(R.id.sms_switch);

        // Guests have no session to end, so the logout row and its two dividers are removed.
        if (PreferenceStore.InstanceHolder.instance.isGuest()) {
            logOutView.setVisibility(View.GONE);
            findViewById(R.id.divider9).setVisibility(View.GONE);
            findViewById(R.id.divider10).setVisibility(View.GONE);
        }

        logOutView.setOnClickListener(view -> {
            // Local preferences are wiped before the request is sent, so they end up empty
            // whatever the server replies.
            preferences.prefs.edit().clear().apply();

            showLoading();

            // The reply to this fixed registerUser call goes to SettingsToggleCallback.
            ApiClient.getInstance().getRetrofit().create(UserApi.class).registerUser("989123456789", null, null, null).enqueue(new SettingsToggleCallback(this));
        });
        findViewById(R.id.textView177).setOnClickListener(view -> {
            showLoading();
            ApiClient.getInstance().getRetrofit().create(SettingsApi.class).fetchPrivacyPolicy().enqueue(new SettingsLinkCallback(this));
        });
        findViewById(R.id.textView172).setOnClickListener(view -> {
            showLoading();
            ApiClient.getInstance().getRetrofit().create(SettingsApi.class).fetchUpdate().enqueue(new SettingsVersionCallback(this));
        });
        showLoading();
        ApiClient.getInstance().getRetrofit().create(UserApi.class).fetchUserSettings().enqueue(new SettingsNotificationCallback(this));
    }

    @Override
    public void finish() {
        // While settingsChanged is true, this sends a save instead of closing. Code that closes
        // after the save must first clear the flag through setSettingsChanged, or each finish call
        // sends another save.
        if (settingsChanged) {
            showLoading();
            saveSettings();
        } else
            super.finish();
    }

    @Override
    public void onBackPressed() {
        // Works like finish, but the close goes through super.finish rather than the default back
        // handling.
        if (settingsChanged) {
            showLoading();
            saveSettings();
        } else
            super.finish();
    }

    public final void submitCode() {
        // Requests a token with fixed values; the result goes to SettingsSaveCallback.
        ApiClient.getInstance().getRetrofit().create(UserApi.class).fetchToken("1000", "989123456789", null, null, null).enqueue(new SettingsSaveCallback(this));
    }

    public final void saveSettings() {
        // Sends each switch as "1" when on or "0" when off, news first and then SMS.
        ApiClient.getInstance().getRetrofit().create(UserApi.class).updateSettings(
                newsSwitch.isChecked() ? "1" : "0",
                smsSwitch.isChecked() ? "1" : "0"
        ).enqueue(new SettingsLogoutCallback(this));
    }

    // Marks the settings as changed once either switch is toggled
    public static void attachSwitchListeners(SettingsActivity activity) {
        // Attach these only after the switches are filled from the server. Changing a switch's
        // state after this point fires the listener and marks the settings changed.
        activity.smsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> activity.settingsChanged = true);
        activity.newsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> activity.settingsChanged = true);
    }

    // Used by the request callbacks
    public static void hideSettingsLoading(SettingsActivity activity) {
        activity.hideLoading();
    }

    /**
     * Returns the value it stores, so a caller can set and test the flag in one expression.
     */
    public static boolean setSettingsChanged(SettingsActivity activity, boolean changed) {
        activity.settingsChanged = changed;
        return changed;
    }

    public static SwitchCompat getNewsSwitch(SettingsActivity activity) {
        return activity.newsSwitch;
    }

    public static void submitCode(SettingsActivity activity) {
        activity.submitCode();
    }

    public static void endSettingsLoading(SettingsActivity activity) {
        activity.hideLoading();
    }

    public static void showSettingsError(SettingsActivity activity) {
        activity.showServerError();
    }

    public static PreferenceStore getPreferences(SettingsActivity activity) {
        return activity.preferences;
    }

    public static PreferenceStore getPreferenceStore(SettingsActivity activity) {
        return activity.preferences;
    }

    public static PreferenceStore getSettingsPreferences(SettingsActivity activity) {
        return activity.preferences;
    }

    public static SwitchCompat getSmsSwitch(SettingsActivity activity) {
        return activity.smsSwitch;
    }

    public static void stopSettingsLoading(SettingsActivity activity) {
        activity.hideLoading();
    }

    public static void dismissSettingsLoading(SettingsActivity activity) {
        activity.hideLoading();
    }

    public static Context getContext(SettingsActivity activity) {
        return activity.context;
    }

    public static Context getSettingsContext(SettingsActivity activity) {
        return activity.context;
    }

    public static void showSettingsLoading(SettingsActivity activity) {
        activity.showLoading();
    }
}

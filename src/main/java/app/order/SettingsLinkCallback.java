/*
 * Reacts to the privacy-policy request sent from settings. A successful reply hands its URL to an
 * ACTION_VIEW intent, so Android picks an app to show it. An error status only stops the loading,
 * and a network failure also shows the settings error.
 */
package app.order;

import android.content.Intent;
import android.net.Uri;

import com.fenmevo.android.SettingsActivity;

import app.model.PrivacyPolicy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens the privacy-policy URL from the reply in an external viewer. Progress is hidden on any
 * reply.
 */
public class SettingsLinkCallback implements Callback<PrivacyPolicy> {

    public final SettingsActivity activity;

    public SettingsLinkCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PrivacyPolicy> call, Response<PrivacyPolicy> response) {
        SettingsActivity.stopSettingsLoading(activity);
        if (response.isSuccessful()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(response.body().getUrl()));
            activity.startActivity(i);
        }
    }

    @Override
    public void onFailure(Call<PrivacyPolicy> call, Throwable throwable) {
        SettingsActivity.stopSettingsLoading(activity);
        SettingsActivity.showSettingsError(activity);
    }
}

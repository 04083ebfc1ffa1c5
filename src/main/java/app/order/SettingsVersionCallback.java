/*
 * Compares the latest Android version reported by the server with the fixed version "1.0.1" and
 * reports the result in an ActionDialog. Loading is dismissed on every outcome. A successful reply
 * with a different version offers an update that opens the server's update URL, while a matching
 * version shows a one-button confirmation. An error status shows nothing, and a network failure
 * shows the settings error.
 */
package app.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenmevo.android.SettingsActivity;

import app.model.update.UpdateResponse;
import app.ui.dialog.ActionDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsVersionCallback implements Callback<UpdateResponse> {

    public final SettingsActivity activity;

    public SettingsVersionCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
        SettingsActivity.dismissSettingsLoading(activity);
        if (response.isSuccessful()) {
            // The check is exact string inequality, not an ordering. Both "1.0.2" and "1.0.0" open
            // the update dialog, and only "1.0.1" counts as current. A null last version also
            // counts as different.
            if (!"1.0.1".equals(response.body().getApp().getAndroid().getLastVersion())) {
                ActionDialog dialog = new ActionDialog(SettingsActivity.getContext(activity));
                ActionDialog.getTitleView(dialog).setText("نسخه جدید برنامه موجود است");
                ActionDialog.getMainActionView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getMainActionView(dialog).setText("بروز رسانی");
                // The update URL is read from the captured response when the button is tapped, not
                // when the dialog is built. The dialog is dismissed before the viewer starts.
                ActionDialog.setMainListener(dialog, d -> {
                    d.dismiss();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(response.body().getApp().getAndroid().getUpdateUrl()));
                    activity.startActivity(i);
                });
                ActionDialog.getSideActionView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getSideActionView(dialog).setText("لغو");
                // Cancel, Back and a touch outside all just dismiss the dialog without opening
                // anything.
                ActionDialog.setSideListener(dialog, Dialog::dismiss);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else {

                ActionDialog dialog = new ActionDialog(SettingsActivity.getSettingsContext(activity));
                ActionDialog.getTitleView(dialog).setText("آخرین نسخه برنامه روی گوشی شماست");
                ActionDialog.getMainActionView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getMainActionView(dialog).setText("تایید");
                // The up-to-date dialog sets up only the main button, and that button just
                // dismisses it.
                ActionDialog.setMainListener(dialog, Dialog::dismiss);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }
        }
    }

    @Override
    public void onFailure(Call<UpdateResponse> call, Throwable throwable) {
        SettingsActivity.dismissSettingsLoading(activity);
        SettingsActivity.showSettingsError(activity);
    }
}

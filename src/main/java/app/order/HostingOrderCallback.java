/*
 * Handles the reply to placing a hosting order. Progress is hidden first on both paths. Success
 * opens the successful-order screen and finishes the hosting screen, so Back can't return to the
 * submitted form. A non-success status leaves the form open, and a network failure shows the
 * server error.
 */
package app.order;

import android.content.Intent;

import com.fenmevo.android.HostingActivity;
import com.fenmevo.android.SuccessfulOrderActivity;

import app.model.RequestWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HostingOrderCallback implements Callback<RequestWrapper> {

    public final HostingActivity activity;

    public HostingOrderCallback(HostingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RequestWrapper> call, Response<RequestWrapper> response) {
        HostingActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            activity.startActivity(new Intent(HostingActivity.getContextOf(activity), SuccessfulOrderActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<RequestWrapper> call, Throwable throwable) {
        HostingActivity.hideProgress(activity);
        activity.showServerError();
    }
}

/*
 * Handles the reply to placing a permanent-service order. The order loading indicator is hidden on
 * every outcome. Only a successful status shows the success dialog, and a network failure shows
 * the server error, so an error status ends with neither.
 */
package app.order;

import com.fenmevo.android.PermanentServiceActivity;

import app.model.RequestWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermanentServiceOrderCallback implements Callback<RequestWrapper> {

    public final PermanentServiceActivity activity;

    public PermanentServiceOrderCallback(PermanentServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RequestWrapper> call, Response<RequestWrapper> response) {
        PermanentServiceActivity.hideOrderLoading(activity);
        if (response.isSuccessful()) {
            PermanentServiceActivity.showSuccessDialog(activity);
        }
    }

    @Override
    public void onFailure(Call<RequestWrapper> call, Throwable throwable) {
        PermanentServiceActivity.hideOrderLoading(activity);
        activity.showServerError();
    }
}

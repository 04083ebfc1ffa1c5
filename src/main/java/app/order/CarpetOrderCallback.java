/*
 * Handles the answer to submitting a carpet order. A successful status opens
 * SuccessfulOrderActivity from the activity's context and finishes CarpetActivity, so back
 * navigation does not return to the form.
 */
package app.order;

import android.content.Intent;

import com.fenmevo.android.CarpetActivity;
import com.fenmevo.android.SuccessfulOrderActivity;

import app.model.RequestWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarpetOrderCallback implements Callback<RequestWrapper> {

    public final CarpetActivity activity;

    public CarpetOrderCallback(CarpetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RequestWrapper> call, Response<RequestWrapper> response) {
        // Loading is hidden on every response; only when response.isSuccessful() holds does the success
        // screen open and this activity finish.
        CarpetActivity.endLoading(activity);
        if (response.isSuccessful()) {
            activity.startActivity(new Intent(CarpetActivity.contextOf(
                    activity), SuccessfulOrderActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<RequestWrapper> call, Throwable t) {
        // A call that gets no response also hides loading first and then shows the activity's
        // server error; the activity stays open.
        CarpetActivity.endLoading(activity);
        activity.showServerError();
    }
}

/*
 * Handles the answer to submitting a cleaning order: a successful status replaces CleaningActivity
 * with SuccessfulOrderActivity, any other status only hides progress, and a call that gets no
 * response hides progress and shows the server error.
 */
package app.order;

import android.content.Intent;

import com.fenmevo.android.CleaningActivity;
import com.fenmevo.android.SuccessfulOrderActivity;

import app.model.RequestWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CleaningOrderCallback implements Callback<RequestWrapper> {

    public final CleaningActivity activity;

    public CleaningOrderCallback(CleaningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RequestWrapper> call, Response<RequestWrapper> response) {
        // Loading is hidden on every response; only when response.isSuccessful() holds does the success
        // screen open and this activity finish.
        CleaningActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            // The intent is built from the context returned by CleaningActivity.getContext, and
            // finish() follows so the order form leaves the back stack.
            activity.startActivity(new Intent(CleaningActivity.getContext(
                    activity), SuccessfulOrderActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<RequestWrapper> call, Throwable t) {
        CleaningActivity.hideProgress(activity);
        activity.showServerError();
    }
}

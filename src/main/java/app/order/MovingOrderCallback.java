/*
 * Handles the reply to placing a moving order. Progress is hidden first. Success starts the
 * successful-order screen and finishes the moving screen, so it leaves the back stack. An error
 * status leaves the form as it is, and a network failure shows the server error.
 */
package app.order;

import android.content.Intent;

import com.fenmevo.android.MovingActivity;
import com.fenmevo.android.SuccessfulOrderActivity;

import app.model.RequestWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovingOrderCallback implements Callback<RequestWrapper> {

    public final MovingActivity activity;

    public MovingOrderCallback(MovingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RequestWrapper> call, Response<RequestWrapper> response) {
        MovingActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            activity.startActivity(new Intent(MovingActivity.contextOf(activity), SuccessfulOrderActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<RequestWrapper> call, Throwable throwable) {
        MovingActivity.hideProgress(activity);
        activity.showServerError();
    }
}

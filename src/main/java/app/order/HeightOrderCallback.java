package app.order;

import com.fenmevo.android.OrderWorkInHeightActivity;

import app.model.RequestWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Work-in-height order result. Loading is hidden on any HTTP reply, but the thanks dialog appears
 * only on a successful status.
 */
public class HeightOrderCallback implements Callback<RequestWrapper> {

    public final OrderWorkInHeightActivity activity;

    public HeightOrderCallback(OrderWorkInHeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RequestWrapper> call, Response<RequestWrapper> response) {
        OrderWorkInHeightActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            OrderWorkInHeightActivity.showThanksDialog(activity);
        }
    }

    @Override
    public void onFailure(Call<RequestWrapper> call, Throwable throwable) {
        OrderWorkInHeightActivity.hideProgress(activity);
        activity.showServerError();
    }
}

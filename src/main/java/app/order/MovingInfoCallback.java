/*
 * Shows the moving-service price from the server and enables sending. Progress is hidden on every
 * outcome. A successful reply writes the price, formatted by DisplayUtils.formatPrice, into the
 * price text and enables the send button. A non-success status changes nothing else, and a network
 * failure shows the server error.
 */
package app.order;

import com.fenmevo.android.MovingActivity;

import app.util.DisplayUtils;

import app.model.PriceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovingInfoCallback implements Callback<PriceResponse> {

    public final MovingActivity activity;

    public MovingInfoCallback(MovingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PriceResponse> call, Response<PriceResponse> response) {
        MovingActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            MovingActivity.getPriceText(activity).setText(
                            DisplayUtils.formatPrice(
                                    response.body().getPrice().getValue()
                            )
            );
            DisplayUtils.setEnabled(MovingActivity.getSendButton(activity), true);
        }
    }

    @Override
    public void onFailure(Call<PriceResponse> call, Throwable throwable) {
        MovingActivity.hideProgress(activity);
        activity.showServerError();
    }

}

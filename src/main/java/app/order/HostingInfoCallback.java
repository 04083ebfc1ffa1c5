/*
 * Shows the hosting price fetched from the server and enables sending. Progress is hidden on every
 * outcome. A successful reply writes the formatted price and enables the send button, a
 * non-success status changes nothing else, and a network failure shows the server error.
 */
package app.order;

import com.fenmevo.android.HostingActivity;

import app.util.DisplayUtils;

import app.model.PriceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HostingInfoCallback implements Callback<PriceResponse> {

    public final HostingActivity activity;

    public HostingInfoCallback(HostingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PriceResponse> call, Response<PriceResponse> response) {
        HostingActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            // The price is read from body, then price, then value, and goes through
            // DisplayUtils.formatPrice before it reaches the view.
            HostingActivity.getPriceView(activity).setText(DisplayUtils.formatPrice(response.body().getPrice().getValue()));
            DisplayUtils.setEnabled(HostingActivity.getSendButton(activity), true);
        }
    }

    @Override
    public void onFailure(Call<PriceResponse> call, Throwable throwable) {
        HostingActivity.hideProgress(activity);
        activity.showServerError();
    }
}

/*
 * Handles the answer to a carpet price request: loading ends on every outcome, a successful answer
 * fills the price view with the formatted toman amount, and a call that gets no response shows the
 * activity's server error.
 */
package app.order;

import com.fenmevo.android.CarpetActivity;

import app.util.DisplayUtils;

import app.model.PriceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarpetLoadCallback implements Callback<PriceResponse> {

    public final CarpetActivity activity;

    public CarpetLoadCallback(CarpetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PriceResponse> call, Response<PriceResponse> response) {
        // Runs before the success check, so a non-successful status also clears the loading state.
        CarpetActivity.stopLoading(activity);
        if (response.isSuccessful()) {
            CarpetActivity.priceViewOf(activity).setText(DisplayUtils.formatPriceText(response.body().getPrice().getValueFormatted().getToman()));
            // The send button is enabled only after a price arrives with response.isSuccessful() true; other
            // responses leave it as it was.
            DisplayUtils.setEnabled(CarpetActivity.sendButtonOf(activity), true);
        }
    }

    @Override
    public void onFailure(Call<PriceResponse> call, Throwable t) {
        CarpetActivity.stopLoading(activity);
        activity.showServerError();
    }
}

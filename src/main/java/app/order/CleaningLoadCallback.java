/*
 * Handles a cleaning price answer: progress ends on every outcome, a successful non-zero price is
 * shown and unlocks sending, and a call that gets no response shows the activity's server error.
 */
package app.order;

import com.fenmevo.android.CleaningActivity;

import app.util.DisplayUtils;

import app.model.PriceResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CleaningLoadCallback implements Callback<PriceResponse> {

    public final CleaningActivity activity;

    public CleaningLoadCallback(CleaningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PriceResponse> call, Response<PriceResponse> response) {
        CleaningActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            // A price value of 0 stops here: progress is hidden again and the method returns,
            // leaving the price text and send button as they were.
            if (response.body().getPrice().getValue() == 0) {
                CleaningActivity.hideProgress(activity);
                return;
            }
            // The send button is enabled only for a non-zero price with response.isSuccessful() true.
            CleaningActivity.getPriceText(activity).setText(DisplayUtils.formatPriceText(response.body().getPrice().getValueFormatted().getToman()));
            DisplayUtils.setEnabled(CleaningActivity.getSendButton(activity), true);
        }
    }

    @Override
    public void onFailure(Call<PriceResponse> call, Throwable t) {
        CleaningActivity.hideProgress(activity);
        activity.showServerError();
    }
}

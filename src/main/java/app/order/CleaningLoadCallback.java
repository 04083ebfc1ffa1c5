package app.order;

import com.fenmevo.android.CleaningActivity;

import app.util.DisplayUtils;

import app.model.PriceResponse;

import i.b_2;
import i.d_2;
import i.u;

public class CleaningLoadCallback implements d_2<PriceResponse> {

    public final CleaningActivity activity;

    public CleaningLoadCallback(CleaningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<PriceResponse> call, u<PriceResponse> response) {
        CleaningActivity.reloadState(activity);
        if (response.a()) {
            // A zero price value hides progress and returns early, leaving the price text and send
            // button unchanged.
            if (response.b.getPrice().getValue() == 0) {
                CleaningActivity.hideProgress(activity);
                return;
            }
            // The send button is enabled only for a non-zero price with response.a() true.
            CleaningActivity.getPriceText(activity).setText(DisplayUtils.formatPriceText(response.b.getPrice().getTotal().getText()));
            DisplayUtils.setButtonEnabled(CleaningActivity.getSendButton(activity), true);
        }
    }

    @Override
    public void a(b_2<PriceResponse> call, Throwable t) {
    }
}

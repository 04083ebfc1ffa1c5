package app.order;

import com.fenmevo.android.CarpetActivity;

import app.util.DisplayUtils;

import app.model.PriceResponse;

import i.b_2;
import i.d_2;
import i.u;

public class CarpetLoadCallback implements d_2<PriceResponse> {

    public final CarpetActivity activity;

    public CarpetLoadCallback(CarpetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<PriceResponse> call, u<PriceResponse> response) {
        CarpetActivity.refreshLayoutFor(activity);
        if (response.a()) {
            CarpetActivity.getPriceView(activity).setText(DisplayUtils.formatPriceText(response.b.getPrice().getTotal().getText()));
            // The send button is enabled only after a price arrives with response.a() true; other
            // responses leave it as it was.
            DisplayUtils.setButtonEnabled(CarpetActivity.getSendButton(activity), true);
        }
    }

    @Override
    public void a(b_2<PriceResponse> call, Throwable t) {
    }
}

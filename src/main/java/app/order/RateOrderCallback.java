package app.order;

import android.view.View;

import app.model.BaseResponse;

import i.b_2;
import i.d_2;
import i.u;

public class RateOrderCallback implements d_2<BaseResponse> {

    public final OrderDetailFragment fragment;
    public final int rating;

    public RateOrderCallback(OrderDetailFragment fragment, int rating) {
        this.fragment = fragment;
        this.rating = rating;
    }

    @Override
    public void a(b_2<BaseResponse> call, u<BaseResponse> response) {
        // Loading is hidden for every response, including unsuccessful ones.
        OrderDetailFragment.reloadOrder(fragment);
        if (response.a()) {
            OrderDetailFragment.showToast(fragment, "امتیاز با موفقیت ثبت شد");
            // The bar shows the locally chosen rating and the rate button is hidden, so this
            // screen offers no second rating.
            OrderDetailFragment.getRatingBar(fragment).setRating(rating);
            OrderDetailFragment.getRateButton(fragment).setVisibility(View.GONE);
        }
    }

    @Override
    public void a(b_2<BaseResponse> call, Throwable t) {

    }
}

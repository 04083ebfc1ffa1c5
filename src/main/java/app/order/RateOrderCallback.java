/*
 * Handles the answer to rating an order. A successful status confirms with a fixed Persian toast,
 * puts the submitted rating on the bar and removes the rate button; a call that gets no response
 * shows the server error toast.
 */
package app.order;

import android.view.View;

import com.fenmevo.android.R;

import app.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateOrderCallback implements Callback<BaseResponse> {

    public final OrderDetailFragment fragment;
    /**
     * The value chosen in the rating dialog; the bar shows it after success because the response
     * body is not read.
     */
    public final int rating;

    public RateOrderCallback(OrderDetailFragment fragment, int rating) {
        this.fragment = fragment;
        this.rating = rating;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        OrderDetailFragment.hideProgress(fragment);
        if (response.isSuccessful()) {
            OrderDetailFragment.showToast(fragment, "امتیاز با موفقیت ثبت شد");
            OrderDetailFragment.getRatingBar(fragment).setRating(rating);
            OrderDetailFragment.getRateButton(fragment).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        OrderDetailFragment.hideProgress(fragment);
        OrderDetailFragment.showToast(fragment, fragment.getString(R.string.server_err));
    }
}

/*
 * Fills OrderDetailFragment from a loaded order. On a successful status it stores the order id and
 * writes the title, specialist name, hours, start time, status text and price. It then adjusts the
 * receipt button, rating bar and rate button by the status string, and a call that gets no
 * response shows the server error toast. The order id and receipt URL stored here are what the
 * fragment's rate and receipt handlers use afterwards.
 */
package app.order;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenmevo.android.R;

import app.util.DisplayUtils;

import app.model.Request;
import app.model.RequestWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailLoadCallback implements Callback<RequestWrapper> {

    public final OrderDetailFragment fragment;

    public OrderDetailLoadCallback(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<RequestWrapper> call, Response<RequestWrapper> response) {
        // Loading is hidden for every response; everything below runs only when response.isSuccessful()
        // holds.
        OrderDetailFragment.hideProgress(fragment);
        if (response.isSuccessful()) {
            Request request = response.body().getRequest();
            OrderDetailFragment.setOrderId(fragment, request.getId());
            // Only the exact status "FINISHED" counts as finished; it decides both the price shown
            // and whether rating is offered.
            boolean isFinished = request.getStatus().equals("FINISHED");

            TextView serviceTitleView = (TextView) OrderDetailFragment.findTitleView(fragment, R.id.title);
            TextView specialistNameView = (TextView) OrderDetailFragment.findNameView(fragment, R.id.name);
            TextView specialistsDuration = (TextView) OrderDetailFragment.findDurationView(fragment, R.id.duration);
            TextView statusView = (TextView) OrderDetailFragment.findStatusView(fragment, R.id.status);
            TextView specialistsPrice = (TextView) OrderDetailFragment.findPriceView(fragment, R.id.price);
            SimpleDraweeView specialistsProfileImage = (SimpleDraweeView) OrderDetailFragment.findProfileImageView(fragment, R.id.profile_image);
            TextView specialistsTime = (TextView) OrderDetailFragment.findDateView(fragment, R.id.date);
            // A stored rate is shown on the bar; with no rate the bar keeps its current value.
            if (request.getRate() != null) {
                OrderDetailFragment.getRatingBar(fragment).setRating(Float.valueOf(request.getRate()));
            }
            serviceTitleView.setText(request.getServiceTitle());
            specialistNameView.setText(fragment.getString(R.string.specialist,
                    request.getSpecialist().getName()));
            // The hour count comes from the fragment's "hours" argument, not from the response,
            // and is 0 when that argument is absent.
            specialistsDuration.setText(fragment.getString(R.string.formatted_hours,
                    OrderDetailFragment.getIntArgument(fragment, "hours")));
            specialistsTime.setText(DisplayUtils.formatDate(request.getTimeToStart().getValue()));
            statusView.setText(request.getStatusText());
            // keep only the digits of the price text before formatting it
            String formattedPrice = DisplayUtils.formatPriceText(request.getPrice().getValueFormatted().getToman());
            // formattedPrice keeps only the digits of the total text, e.g. "1,250,000" or "۱,۲۵۰,۰۰۰"
            // becomes 1250000; only finished orders show it, others show "--".
            specialistsPrice.setText(isFinished
                    ? fragment.getString(R.string.price_in_toman_string,
                    formattedPrice)
                    : "--");
            String profilePictureUrl = request.getSpecialist().getProfilePicture();
            // Without a picture URL the image view keeps whatever it showed before.
            if (profilePictureUrl != null)
                specialistsProfileImage.setImageURI(Uri.parse(profilePictureUrl));
            // PENDING disables the receipt and makes the specialist name and image INVISIBLE,
            // which hides them but keeps their space in the layout.
            if (request.getStatus().equals("PENDING")) {
                DisplayUtils.setEnabled(OrderDetailFragment.getReceiptButton(fragment), false);
                specialistNameView.setVisibility(View.INVISIBLE);
                specialistsProfileImage.setVisibility(View.INVISIBLE);
            }
            if (request.getStatus().equals("STARTED")) {
                DisplayUtils.setEnabled(OrderDetailFragment.getReceiptButton(fragment), false);
            }
            // Trace: FINISHED with a null rate shows the rate button, and FINISHED with a rate
            // leaves it alone; STARTED disables the receipt and the rating bar and shows "--" as
            // the price.
            if (isFinished) {
                if (request.getRate() == null)
                    OrderDetailFragment.getRateButton(fragment).setVisibility(View.VISIBLE);
            } else {
                OrderDetailFragment.getRatingBar(fragment).setEnabled(false);
            }
            // Stored last and may be null, in which case tapping the receipt still does nothing.
            OrderDetailFragment.setReceiptUrl(fragment, request.getPdf());
        }
    }

    @Override
    public void onFailure(Call<RequestWrapper> call, Throwable t) {
        OrderDetailFragment.hideProgress(fragment);
        // A call that gets no response leaves every view as it was and only reports the error.
        OrderDetailFragment.showToast(fragment, fragment.getString(R.string.server_err));
    }
}

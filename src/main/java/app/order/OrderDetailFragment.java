/*
 * Shows one past order in detail. setupViews starts loading the order by its "id" argument, wires
 * the support, rate and receipt buttons, and keeps the views that OrderDetailLoadCallback and
 * RateOrderCallback later fill through the static accessors here. The load callback stores the
 * order id and receipt URL in this fragment, and the rate dialog and receipt button read them, so
 * rating and opening the receipt depend on a successful load first.
 */
package app.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevo.android.R;
import com.fenmevo.android.SupportActivity;

import app.api.ApiClient;
import app.api.RequestApi;
import app.common.BaseFragment;
import app.ui.dialog.RatingDialog;

public class OrderDetailFragment extends BaseFragment {

    public TextView rateButton;
    public TextView receiptButton;
    public String receiptUrl;
    public RatingBar ratingBar;
    /**
     * Stays 0 until OrderDetailLoadCallback stores the loaded order's id; the rate request sends
     * this value.
     */
    public int orderId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_full_order_history;
    }

    @Override
    public void setupViews() {
        showLoading();
        // The request is enqueued before ratingBar, rateButton and receiptButton are looked up
        // below; the load callback reads those fields, so they must be assigned by the time it
        // runs.
        ApiClient
                .getInstance()
                .getRetrofit()
                .create(RequestApi.class)
                .fetchRequest(getIntArg("id"))
                .enqueue(new OrderDetailLoadCallback(this));
        findView(R.id.support).setOnClickListener(view -> startActivity(new Intent(activity, SupportActivity.class)));
        ratingBar = findView(R.id.rating);
        rateButton = findView(R.id.rate_button);
        rateButton.setOnClickListener(view -> {
            RatingDialog dialog = new RatingDialog(activity);
            // The rating the dialog reports is kept in the RateOrderCallback, which puts it on the
            // rating bar once the server accepts it.
            dialog.onRated(rating -> {
                showLoading();
                ApiClient
                        .getInstance()
                        .getRetrofit()
                        .create(RequestApi.class)
                        .rateRequest(orderId, rating)
                        .enqueue(new RateOrderCallback(this, rating));
            });
            dialog.show();

        });
        receiptButton = findView(R.id.order_receipt);
        receiptButton.setOnClickListener(v -> {
            // receiptUrl stays null until a successful load sets it; until then a tap does nothing.
            if (receiptUrl == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(receiptUrl));
            startActivity(intent);
        });
    }

    public static void showToast(OrderDetailFragment fragment, String message) {
        Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
    }

    public static int getIntArgument(OrderDetailFragment fragment, String tag) {
        // Returns 0 when getArguments() is null or the tag is absent.
        return fragment.getArguments() != null ? fragment.getArguments().getInt(tag) : 0;
    }

    /**
     * Each find*View helper here does the same lookup in rootView; only the id argument decides
     * which view comes back, and the helper's name does not restrict it.
     */
    public static View findTitleView(OrderDetailFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

    public static TextView getReceiptButton(OrderDetailFragment fragment) {
        return fragment.receiptButton;
    }

    /**
     * Assigns and returns the same value; OrderDetailLoadCallback ignores the return.
     */
    public static String setReceiptUrl(OrderDetailFragment fragment, String pdf) {
        return fragment.receiptUrl = pdf;
    }

    public static RatingBar getRatingBar(OrderDetailFragment fragment) {
        return fragment.ratingBar;
    }

    /**
     * Hides the loading started in setupViews or in the rate handler; both callbacks call it on
     * every outcome.
     */
    public static void hideProgress(OrderDetailFragment fragment) {
        fragment.hideLoading();
    }

    public static TextView getRateButton(OrderDetailFragment fragment) {
        return fragment.rateButton;
    }

    public static int setOrderId(OrderDetailFragment fragment, int id) {
        return fragment.orderId = id;
    }

    public static View findPriceView(OrderDetailFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

    public static View findStatusView(OrderDetailFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

    public static View findDurationView(OrderDetailFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

    public static View findProfileImageView(OrderDetailFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

    public static View findNameView(OrderDetailFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

    public static View findDateView(OrderDetailFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

}

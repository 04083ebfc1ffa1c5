/*
 * Robolectric tests of OrderHistoriesActivity and its OrderDetailFragment, run against orders the
 * tests place directly through RequestApi. Orders start hours before or after now, so some count
 * as finished, one as under way and others as pending. The list with and without isPendingsOnly,
 * the detail fields, the receipt link, rating and failed loads are then checked. open measures and
 * lays out the recycler by hand, so that rows exist to read and click.
 */
package com.fenmevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevo.android.ui.orderHistories.OrderHistoriesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.RequestApi;
import app.model.Request;
import app.model.RequestWrapper;
import app.order.OrderDetailFragment;
import app.order.OrderDetailLoadCallback;
import app.util.DisplayUtils;
import retrofit2.Response;

public class OrderHistoryTest extends ServerTest {

    /**
     * Creates a RequestApi on the shared Retrofit each time it is called.
     */
    static RequestApi api() {
        return ApiClient.getInstance().getRetrofit().create(RequestApi.class);
    }

    /** Places an order of the signed-in user that starts hoursFromNow from now. */
    static Request order(String type, int hoursFromNow, int hours) throws IOException {
        // A negative hoursFromNow puts the start in the past, e.g. -30 gives 108,000 seconds ago;
        // 3600L keeps the product in long arithmetic.
        long start = System.currentTimeMillis() / 1000 + hoursFromNow * 3600L;
        // Only type, hours and start are given and every other argument is null; execute waits for
        // the reply.
        return api().createRequest(type, null, null, null, null, null, hours, start, null, null,
                null, null, null, null, null, null).execute().body().getRequest();
    }

    static OrderHistoriesActivity open(boolean pendingsOnly) {
        Intent intent = new Intent().putExtra("isPendingsOnly", pendingsOnly);
        OrderHistoriesActivity activity = Robolectric.buildActivity(OrderHistoriesActivity.class, intent).setup().get();
        // Passes once the loading dialog is gone or was never created.
        waitFor(() -> activity.loadingDialog == null || !activity.loadingDialog.isShowing());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // An exact 1080 × 1920 layout makes the recycler create view holders for its visible rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** The texts of one list row: title, state and price. */
    static String row(OrderHistoriesActivity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Works only for positions that open laid out; any other position has no holder.
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.title)).getText() + "|" + ((TextView) row.findViewById(R.id.state)).getText()
                + "|" + ((TextView) row.findViewById(R.id.price)).getText();
    }

    static String detail(OrderHistoriesActivity activity, int id) {
        // Looks the id up inside container, so it reads the detail fragment's view rather than a
        // list row with the same id.
        return ((TextView) activity.findViewById(R.id.container).findViewById(id)).getText().toString();
    }

    static OrderDetailFragment detailFragment(OrderHistoriesActivity activity) {
        return (OrderDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void openDetail(OrderHistoriesActivity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Counts as done once the status text is filled, which happens only after the order has
        // loaded.
        waitFor(() -> activity.findViewById(R.id.container).findViewById(R.id.status) != null
                && !detail(activity, R.id.status).isEmpty());
    }

    @Test
    public void historyListsFinishedLatestFirstAndOrderStateTheRest() throws IOException {
        signIn("989120009001", "Sara");
        // Starts 30 and 10 hours ago with 2 and 3 hours of work are finished, the one started 1
        // hour ago for 4 hours is under way, and the one due in 24 hours is pending.
        order("Cleaning", -30, 2);
        order("Catering", -10, 3);
        order("Cleaning", -1, 4);
        order("WorkAtHeight", 24, 2);

        OrderHistoriesActivity history = open(false);
        assertEquals(2, history.ordersAdapter.getItemCount());
        // The latest finished order comes first: catering from 10 hours ago, ahead of cleaning
        // from 30 hours ago.
        assertEquals("سرویس پذیرایی|وضعیت: انجام شده|150,000 تومان", row(history, 0));
        assertEquals("سرویس نظافت|وضعیت: انجام شده|120,000 تومان", row(history, 1));
        assertEquals(View.GONE, history.findViewById(R.id.not_found).getVisibility());

        OrderHistoriesActivity state = open(true);
        assertEquals(2, state.ordersAdapter.getItemCount());
        // Pending and started orders show no price, so the row text ends at the last separator.
        assertEquals("سرویس کار در ارتفاع|وضعیت: در حال بررسی|", row(state, 0));
        assertEquals("سرویس نظافت|وضعیت: در حال انجام|", row(state, 1));

        // A second user with no orders sees the not-found text.
        signIn("989120009002", "Nima");
        OrderHistoriesActivity empty = open(false);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.not_found).getVisibility());
        assertEquals("هیچ سابقه‌ی اتمام یافته‌ایی ندارید", text(empty, R.id.not_found));
    }

    @Test
    public void detailShowsTheOrderOpensItsReceiptAndTakesOneRate() throws IOException {
        signIn("989120009003", "Reza");
        Request finished = order("Cleaning", -5, 2);
        // A pending catering order is placed too, so it is the first row when the pending list is
        // opened below.
        order("Catering", 3, 4);
        // The server's own copy supplies the specialist, start time and receipt link to compare
        // with.
        Request answer = api().fetchRequest(finished.getId()).execute().body().getRequest();

        OrderHistoriesActivity history = open(false);
        openDetail(history, 0);
        assertEquals("سرویس نظافت", detail(history, R.id.title));
        assertEquals("انجام شده", detail(history, R.id.status));
        assertEquals("متخصص: " + answer.specialist.name, detail(history, R.id.name));
        assertEquals("2 ساعت", detail(history, R.id.duration));
        // The date must match DisplayUtils.formatDate applied to the same unix time.
        assertEquals(DisplayUtils.formatDate(answer.timeToStart.unix), detail(history, R.id.date));
        assertEquals("120,000 تومان", detail(history, R.id.price));

        click(history, R.id.order_receipt);
        Intent receipt = nextStarted(history);
        assertEquals(Intent.ACTION_VIEW, receipt.getAction());
        assertEquals(answer.pdf, receipt.getDataString());

        // Rating 4 through the dialog's textView10 must hide the rate button, and the server then
        // returns "4".
        click(history, R.id.rate_button);
        ShadowDialog.getLatestDialog().<RatingBar>findViewById(R.id.ratingBar).setRating(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.textView10).performClick();
        waitFor(() -> history.findViewById(R.id.rate_button).getVisibility() == View.GONE);
        assertEquals(4f, history.<RatingBar>findViewById(R.id.rating).getRating(), 0f);
        assertEquals("4", api().fetchRequest(finished.getId()).execute().body().getRequest().getRate());

        // A pending order shows no price, specialist or receipt, and cannot be rated.
        OrderHistoriesActivity state = open(true);
        openDetail(state, 0);
        assertEquals("--", detail(state, R.id.price));
        assertEquals(View.INVISIBLE, state.findViewById(R.id.name).getVisibility());
        assertFalse(state.findViewById(R.id.order_receipt).isEnabled());
        assertEquals(View.GONE, state.findViewById(R.id.rate_button).getVisibility());
    }

    @Test
    public void persianDigitPricesShowInListAndDetail() throws IOException {
        signIn("989120009004", "Leila");
        Request finished = order("Cleaning", -5, 2);
        OrderHistoriesActivity history = open(false);
        openDetail(history, 0);
        RequestWrapper answer = api().fetchRequest(finished.getId()).execute().body();
        // The toman text is swapped for Persian digits; both the detail and the row must still
        // show 120,000.
        answer.getRequest().price.valueFormatted.toman = "۱۲۰,۰۰۰";

        // The new reply goes straight to the detail's load callback, with no call object.
        new OrderDetailLoadCallback(detailFragment(history)).onResponse(null, Response.success(answer));
        assertEquals("120,000 تومان", detail(history, R.id.price));
        // The list grows to two items; position 1 is the added order, bound into a fresh holder.
        history.ordersAdapter.addItems(new ArrayList<>(List.of(answer.getRequest())));
        RecyclerView.ViewHolder holder = history.ordersAdapter.onCreateViewHolder(history.findViewById(R.id.recycler), 0);
        history.ordersAdapter.onBindViewHolder(holder, 1);
        assertEquals("120,000 تومان", ((TextView) holder.itemView.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void failedLoadsAndRatingHideLoadingAndShowTheServerError() throws IOException {
        signIn("989120009005", "Kian");
        order("Cleaning", -5, 2);
        OrderHistoriesActivity history = open(false);
        openDetail(history, 0);
        // Rating fails while offline, and afterwards the rate button must still be visible.
        failsOffline(() -> detailFragment(history).loadingDialog, () -> {
            click(history, R.id.rate_button);
            ShadowDialog.getLatestDialog().<RatingBar>findViewById(R.id.ratingBar).setRating(4);
            ShadowDialog.getLatestDialog().findViewById(R.id.textView10).performClick();
        });
        assertEquals(View.VISIBLE, history.findViewById(R.id.rate_button).getVisibility());

        // Back pops the detail, so the next row click adds a new fragment whose load fails.
        history.onBackPressed();
        failsOffline(() -> detailFragment(history).loadingDialog, () ->
                ((RecyclerView) history.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick());
        // With no order loaded there is no receipt to open.
        click(history, R.id.order_receipt);
        // After the failed load, a receipt click starts nothing.
        assertNull(nextStarted(history));

        OrderHistoriesActivity[] list = new OrderHistoriesActivity[1];
        // Built while offline, the list itself fails to load; list is an array so the lambda can
        // set it.
        failsOffline(() -> list[0].loadingDialog, () -> list[0] = Robolectric.buildActivity(OrderHistoriesActivity.class).setup().get());
    }
}

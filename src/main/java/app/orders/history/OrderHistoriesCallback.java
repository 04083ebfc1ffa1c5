/*
 * Handles the order history result for OrderHistoriesActivity, whose tab decides which requests
 * are kept: the pending tab keeps PENDING and STARTED, and the other tab keeps FINISHED. Progress
 * is hidden on every outcome. Network failures show the server-error toast, and unsuccessful HTTP
 * responses do nothing more. An empty response, or an adapter still empty after filtering, shows
 * the not-found text with wording set for each case.
 */
package app.orders.history;

import android.view.View;

import com.fenmevo.android.ui.orderHistories.OrderHistoriesActivity;

import app.model.Request;
import app.model.RequestsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoriesCallback implements Callback<RequestsResponse> {

    public final OrderHistoriesActivity activity;

    public OrderHistoriesCallback(OrderHistoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RequestsResponse> call, Response<RequestsResponse> response) {
        OrderHistoriesActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            if (response.body().getRequests().isEmpty()) {
                // Only the non-pending tab replaces the not-found text here, so the pending tab
                // shows whatever text the view already holds.
                if (!OrderHistoriesActivity.isPendingTab(activity))
                    OrderHistoriesActivity.getNotFoundText(activity)
                            .setText("\u0647\u06cc\u0686 \u0633\u0627\u0628\u0642\u0647\u200c\u06cc \u0627\u062a\u0645\u0627\u0645 \u06cc\u0627\u0641\u062a\u0647\u200c\u0627\u06cc\u06cc \u0646\u062f\u0627\u0631\u06cc\u062f");
                OrderHistoriesActivity.getNotFoundText(activity).setVisibility(View.VISIBLE);
            } else {
                List<Request> pendingItem = new ArrayList<>();
                for (Request request : response.body().getRequests()) {
                    if (OrderHistoriesActivity.isPendingTab(activity) ?
                            (request.getStatus().equals("PENDING") || request.getStatus().equals("STARTED"))
                            : request.getStatus().equals("FINISHED")) {
                        pendingItem.add(request);
                    }
                }
                OrderHistoriesActivity.getOrdersAdapter(activity).addItems(pendingItem);
                // This checks the adapter's whole list, not the filtered batch, so an empty batch
                // added after earlier items shows no not-found text.
                if (OrderHistoriesActivity.getOrdersAdapter(activity).items.isEmpty()) {
                    OrderHistoriesActivity.getNotFoundText(activity)
                            .setText("\u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
                    OrderHistoriesActivity.getNotFoundText(activity).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<RequestsResponse> call, Throwable t) {
        OrderHistoriesActivity.hideProgress(activity);
        activity.showServerError();
    }
}

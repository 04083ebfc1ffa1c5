/*
 * Lists the signed-in user's orders fetched with fetchRequests, shown through
 * OrderHistoriesAdapter, while a loading indicator stays up until OrderHistoriesCallback, given
 * this activity, handles the reply. The static accessors at the end expose hiding the loading, the
 * pending flag, the not-found text and the adapter to code that holds only the activity. Tapping a
 * row adds an OrderDetailFragment for that order's id and hours on top of the list and records it
 * on the back stack.
 */
package com.fenmevo.android.ui.orderHistories;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevo.android.R;

import app.api.ApiClient;
import app.api.RequestApi;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.common.OnItemClickListener;
import app.model.Request;
import app.order.OrderDetailFragment;
import app.orders.history.OrderHistoriesAdapter;
import app.orders.history.OrderHistoriesCallback;

/**
 * Order history: finished orders, or with the "isPendingsOnly" extra the pending and started ones.
 * Tapping an order shows its OrderDetailFragment over the whole screen; the system back key pops it.
 */
@LayoutId(R.layout.activity_order_histories)
public class OrderHistoriesActivity extends BaseActivity implements OnItemClickListener<Request> {

    public TextView notFoundText;
    public OrderHistoriesAdapter ordersAdapter;
    /**
     * Read from the isPendingsOnly extra; it is false when the extra is absent, which gives the
     * finished-orders history.
     */
    public boolean isPendingsOnly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPendingsOnly = getIntent().getBooleanExtra("isPendingsOnly", false);
        notFoundText = findViewById(R.id.not_found);

        ordersAdapter = new OrderHistoriesAdapter();
        ordersAdapter.clickListener = this;
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycler.setAdapter(ordersAdapter);

        // Shown before the request is queued; hideProgress is the matching way to close it from
        // outside.
        showLoading();
        // The call is asynchronous, and ApiClient posts callbacks to the main thread, so the
        // callback may touch views.
        ApiClient.getInstance()
                .getRetrofit()
                .create(RequestApi.class)
                .fetchRequests()
                .enqueue(new OrderHistoriesCallback(this));
    }

    @Override
    public void onItemClick(Request item, int position) {
        Bundle arguments = new Bundle();
        // Only the order's id and hours are passed in the fragment's arguments.
        arguments.putInt("id", item.getId());
        arguments.putInt("hours", item.getHours());
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(arguments);
        // add, rather than replace, keeps the list underneath; addToBackStack lets the back key
        // remove the fragment and show the list again.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static void hideProgress(OrderHistoriesActivity activity) {
        activity.hideLoading();
    }

    public static boolean isPendingTab(OrderHistoriesActivity activity) {
        return activity.isPendingsOnly;
    }

    public static TextView getNotFoundText(OrderHistoriesActivity activity) {
        return activity.notFoundText;
    }

    public static OrderHistoriesAdapter getOrdersAdapter(OrderHistoriesActivity activity) {
        return activity.ordersAdapter;
    }
}

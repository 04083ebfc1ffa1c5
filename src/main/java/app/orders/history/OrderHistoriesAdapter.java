/*
 * Lists order requests in their natural order. Each row shows the formatted start date, the
 * service title, the status text and, only for finished requests, the price in toman. Rows report
 * clicks through clickListener with their bound item and position, so it must be set before rows
 * are created.
 */
package app.orders.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevo.android.R;

import app.util.DisplayUtils;
import app.common.OnItemClickListener;
import app.model.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderHistoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Request> items = new ArrayList<>();
    public OnItemClickListener<Request> clickListener;

    public void addItems(List<Request> items) {
        // The caller's list is sorted in place with Request's compareTo and then appended. Items
        // added earlier are not sorted together with the new batch, so the order holds only within
        // each batch.
        Collections.sort(items);
        this.items.addAll(items);

        // notify the adapter's observers about the change
        notifyItemRangeInserted(items.size(), 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null) {
            OrderViewHolder.bind((OrderViewHolder) holder, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_order_history, parent, false);
        return new OrderViewHolder(view, clickListener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is refreshed on every bind so a recycled row's click reports the request it
         * currently shows.
         */
        public Request item;
        public TextView dateView;
        public TextView titleView;
        public TextView stateView;
        public TextView priceView;

        public static void bind(OrderViewHolder holder, Request item) {
            holder.item = item;
            holder.dateView.setText(DisplayUtils.formatDate(item.getTimeToStart().getValue()));
            holder.titleView.setText(item.getServiceTitle());
            holder.stateView.setText(holder.itemView.getContext().getString(R.string.status, item.getStatusText()));
            // The status match is an exact string comparison. Any other state clears the field, so
            // a recycled row never keeps an old price.
            if (item.getStatus().equals("FINISHED")) {
                // Persian digits become ASCII and every non-digit run is stripped before parsing,
                // e.g. "۱۲,۵۰۰" becomes "12500", which is parsed as 12500 and then formatted.
                String price = DisplayUtils.formatPriceText(item.getPrice().getValueFormatted().getToman());
                holder.priceView.setText(holder.itemView.getContext().getString(R.string.price_in_toman_string, price));
            } else {
                holder.priceView.setText("");
            }
        }

        public OrderViewHolder(View itemView, OnItemClickListener<Request> clickListener) {
            super(itemView);
            itemView.setOnClickListener(view -> clickListener.onItemClick(item, getAdapterPosition()));
            dateView = itemView.findViewById(R.id.date);
            titleView = itemView.findViewById(R.id.title);
            stateView = itemView.findViewById(R.id.state);
            priceView = itemView.findViewById(R.id.price);
        }
    }
}

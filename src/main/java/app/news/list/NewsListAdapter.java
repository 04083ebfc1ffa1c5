/*
 * Flattens daily news groups into one list of notifications, stamping each with its group's date,
 * and binds them to rows. Rows already seen, meaning lastSeen is set, are dimmed to half alpha.
 * The adapter also acts as the sticky-header provider: isSectionStart compares the dates of
 * neighbouring items, so a header begins wherever the date changes. Clicks reach clickListener
 * with the row's bound item and position.
 */
package app.news.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevo.android.R;

import app.common.HeaderItemDecoration;
import app.common.OnItemClickListener;
import app.model.DailyNews;
import app.model.Notification;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        HeaderItemDecoration.StickyHeaderProvider {

    public List<Notification> items = new ArrayList<>();
    public OnItemClickListener<Notification> clickListener;

    public void addItems(List<DailyNews> items) {
        // Copying each group's date onto its notifications is what lets isSectionStart and the
        // header decoration work from the flat list.
        for (DailyNews item : items) {
            for (Notification notification : item.getItems()) {
                notification.setDate(item.getDate());
                this.items.add(notification);
            }
        }
        // notify the adapter's observers about the change
        notifyItemRangeInserted(items.size(), 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null) {
            NewsViewHolder.bind((NewsViewHolder) holder, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_news_item, parent, false);
        // clickListener is captured when a row is created, so it must be set before the first rows
        // are built.
        return new NewsViewHolder(view, clickListener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getHeaderLayoutId() {
        return R.layout.design_list_header_item;
    }

    public boolean hasFooter() {
        return false;
    }

    public boolean isFooter(int p) {
        return false;
    }

    public boolean isSectionStart(int position) {
        if (items != null && items.size() != 0) {
            // Position 0 always starts a section, and after that a date differing from the
            // previous item's does. For example, dates A, A, B give section starts at 0 and 2.
            if (position == 0) return true;
            return !items.get(position).getDate().equals(items.get(position - 1).getDate());
        }
        return false;
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;
        /**
         * This is set on every bind so that a recycled row's click reports the item it currently
         * shows.
         */
        public Notification item;

        public static void bind(NewsViewHolder holder, Notification item) {
            holder.item = item;
            holder.titleView.setText(item.getTitle());
            holder.titleView.setAlpha(item.getLastSeen() != null ? 0.5f : 1.f);
            holder.iconView.setAlpha(item.getLastSeen() != null ? 0.5f : 1.f);
        }

        public NewsViewHolder(View itemView, OnItemClickListener<Notification> clickListener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(view -> clickListener.onItemClick(item, getAdapterPosition()));
        }
    }
}

/*
 * Lists news items and opens the tapped one in a browser. onCreate sets up a vertical RecyclerView
 * whose adapter reports clicks back to this activity, then shows loading and requests fetchNews.
 * NewsListCallback handles the reply through the static accessors at the end, which give it the
 * adapter, the not-found text and the spinner.
 */
package com.fenmevo.android.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmevo.android.R;

import app.common.BaseActivity;
import app.common.HeaderItemDecoration;
import app.common.LayoutId;
import app.common.OnItemClickListener;
import app.api.ApiClient;
import app.api.NewsApi;
import app.model.Notification;
import app.news.list.NewsListAdapter;
import app.news.list.NewsListCallback;

@LayoutId(R.layout.activity_news)
public class NewsListActivity extends BaseActivity implements OnItemClickListener<Notification> {

    public TextView notFoundText;
    public NewsListAdapter newsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notFoundText = findViewById(R.id.not_found);

        newsAdapter = new NewsListAdapter();
        // The adapter calls onItemClick with the tapped item and its position.
        newsAdapter.clickListener = this;
        RecyclerView recycler = findViewById(R.id.recycler);
        // Fixed size lets the list skip re-measuring itself when item contents change.
        recycler.setHasFixedSize(true);

        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycler.setAdapter(newsAdapter);
        // The decoration is built from the same adapter, so it draws headers from the list's
        // current data.
        recycler.addItemDecoration(new HeaderItemDecoration(newsAdapter));

        showLoading();
        ApiClient.getInstance()
                .getRetrofit()
                .create(NewsApi.class)
                .fetchNews()
                .enqueue(
                        new NewsListCallback(this)
                );

    }

    @Override
    public void onItemClick(Notification item, int position) {
        // Marks the item as seen and redraws only that one row before leaving for the browser.
        newsAdapter.items.get(position).setLastSeen("1");
        newsAdapter.notifyItemRangeChanged(position, 1);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // The link is opened with ACTION_VIEW, so the system picks the app that handles it.
        browserIntent.setData(Uri.parse(item.getLink()));
        startActivity( browserIntent );
    }

    public static void hideProgress(NewsListActivity activity) {
        // Hides the spinner shown before fetchNews, for the callback to call.
        activity.hideLoading();
    }

    public static TextView getNotFoundText(NewsListActivity activity) {
        return activity.notFoundText;
    }

    public static NewsListAdapter getNewsAdapter(NewsListActivity activity) {
        return activity.newsAdapter;
    }
}

/*
 * Handles the news request result for NewsListActivity. The progress indicator is hidden on every
 * outcome. A successful empty body shows the not-found text, and a non-empty body is appended to
 * the adapter. A network failure shows the server-error toast, while an unsuccessful HTTP response
 * only hides progress.
 */
package app.news.list;

import android.view.View;

import com.fenmevo.android.ui.news.NewsListActivity;

import app.model.NewsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListCallback implements Callback<NewsResponse> {

    public final NewsListActivity activity;

    public NewsListCallback(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
        NewsListActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            if (response.body().getNews().isEmpty()) {
                NewsListActivity.getNotFoundText(activity).setVisibility(View.VISIBLE);
            } else {
                NewsListActivity.getNewsAdapter(activity).addItems(response.body().getNews());
            }
        }
    }

    @Override
    public void onFailure(Call<NewsResponse> call, Throwable t) {
        NewsListActivity.hideProgress(activity);
        activity.showServerError();
    }
}

/*
 * Retrofit endpoint that fetches the news feed by a plain GET to news.
 */
package app.api;

import app.model.NewsResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NewsApi {

    @GET("news")
    Call<NewsResponse> fetchNews();

}

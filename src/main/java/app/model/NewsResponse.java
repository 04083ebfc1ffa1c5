/*
 * Status reply carrying the news feed as a list of daily groups.
 */
package app.model;

import java.util.List;

public class NewsResponse extends BaseResponse {


    public List<DailyNews> news;

    public List<DailyNews> getNews() {
        return news;
    }
}

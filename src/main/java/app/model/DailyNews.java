/*
 * Groups the news items of one date; NewsResponse holds a list of these.
 */
package app.model;

import java.util.List;

public class DailyNews {

    public String date;
    public List<Notification> items;

    public String getDate() {
        return date;
    }

    public List<Notification> getItems() {
        return items;
    }
}

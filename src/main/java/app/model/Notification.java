/*
 * One news item: an int id plus title, message, link, url and time values held as strings. Only
 * date, lastSeen, link and title have getters, and only date and lastSeen have setters.
 */
package app.model;

public class Notification {
    public int id;
    public String title;
    public String message;
    public String date;
    public String link;
    public String url;
    public String createdAt;
    public String lastSeen;

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(final String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}

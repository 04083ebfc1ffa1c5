package app.model;

/**
 * Request.compareTo orders by parsing formatted; unix is not used there.
 */
public class TimeInfo {

    public long unix;
    public String formatted;

    public String getFormatted() {
        return formatted;
    }
}

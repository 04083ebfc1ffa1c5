package app.model;

/**
 * Request.compareTo orders by parsing formatted; unix is not used there.
 */
public class TimeInfo {

    public long unix;
    public String formatted;

    /**
     * The time in unix seconds, for DisplayUtils.formatDate.
     */
    public long getValue() {
        return unix;
    }

    public String getFormatted() {
        return formatted;
    }
}

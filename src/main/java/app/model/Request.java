/*
 * Models one service request as the request endpoints return it, plus string constants for its
 * statuses, service types and other option codes. getServiceTitle and getStatusText turn the type
 * and status codes into display text. compareTo sorts requests by their parsed start time, latest
 * first.
 */
package app.model;

import app.util.DisplayUtils;

import java.util.Date;

public class Request implements Comparable<Request> {

    /**
     * Status codes that getStatusText matches against the status field.
     */
    public static final String PENDING = "PENDING";
    public static final String STARTED = "STARTED";
    public static final String FINISHED = "FINISHED";

    /**
     * Service type codes that getServiceTitle matches against the type field; the match is exact
     * and case-sensitive.
     */
    public static final String CATERING = "Catering";
    public static final String CLEANING = "Cleaning";
    public static final String RIGGING = "Rigging";
    public static final String WORK_AT_HEIGHT = "WorkAtHeight";
    public static final String REGULAR_SERVANT = "RegularServant";
    public static final String CARPET_CLEANING = "CarpetCleaning";

    public static final String HANDMADE = "handmade";
    public static final String MECHANIZED = "mechanized";
    public static final String NO_VEHICLE = "novehicle";
    public static final String PICKUPTRUCK = "pickuptruck";
    public static final String MINITRUCK = "minitruck";
    public static final String TRUCK = "truck";

    public static final String HOME = "home";
    public static final String OFFICE = "office";
    public static final String STAIRCASE = "staircase";

    public static final String MALE = "male";
    public static final String FEMALE = "female";

    public static final String NOT_SPECIFIED = "not_specified";
    public static final String ELDERLY_NURSE = "elderlynurse";
    public static final String BABYSITTER = "babysitter";

    public static final String RESIDENTIAL = "residential";
    public static final String ADMINISTRATIVE = "administrative";

    public int id;
    public int hours;
    public String type;
    /**
     * rate is held as text, while rateRequest sends the rating as an int.
     */
    public String rate;
    public String status;
    public Price price;
    public Address address;
    public String pdf;
    public TimeInfo timeToStart;
    public Specialist specialist;

    public int getHours() {
        return hours;
    }

    // Orders requests by start time, latest first.
    @Override
    public int compareTo(final Request request) {
        // Parses the formatted text rather than using the unix value, so the order depends on
        // parseDate reading that text; a null timeToStart on either request throws a
        // NullPointerException.
        Date dt1 = DisplayUtils.parseDate(getTimeToStart().getFormatted());
        Date dt2 = DisplayUtils.parseDate(request.getTimeToStart().getFormatted());
        // The arguments are swapped to sort in descending order: if this request starts later,
        // dt2.compareTo(dt1) is negative, so this one comes first.
        return dt2.compareTo(dt1);
    }

    public String getPdf() {
        return pdf;
    }

    public String getServiceTitle() {
        // An unrecognised type leaves title empty, so only the prefix is returned.
        String title = "";
        // Switching on a null String throws a NullPointerException, so type must be set before
        // this is called.
        switch (getType()) {
            case CATERING:
                title = "پذیرایی";
                break;
            case CLEANING:
                title = "نظافت";
                break;
            case RIGGING:
                title = "اسباب کشی";
                break;
            case WORK_AT_HEIGHT:
                title = "کار در ارتفاع";
                break;
            case REGULAR_SERVANT:
                title = "خدمتکار دائمی";
                break;
            case CARPET_CLEANING:
                title = "قالیشویی";
                break;
        }
        // The prefix and its trailing space are always added; a Cleaning type yields the prefix
        // followed by the cleaning title.
        return "سرویس " + title;
    }

    public String getStatusText() {
        // An unknown status gives an empty string; a null status throws at the switch.
        String statusText = "";
        switch (getStatus()) {
            case PENDING:
                statusText = "در حال بررسی";
                break;
            case STARTED:
                statusText = "در حال انجام";
                break;
            case FINISHED:
                statusText = "انجام شده";
                break;
        }
        return statusText;
    }

    public Price getPrice() {
        return price;
    }

    public String getRate() {
        return rate;
    }

    public Specialist getSpecialist() {
        return specialist;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public TimeInfo getTimeToStart() {
        return timeToStart;
    }

    public String getType() {
        return type;
    }
}

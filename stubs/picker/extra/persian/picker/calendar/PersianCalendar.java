package extra.persian.picker.calendar;

import java.util.GregorianCalendar;

/**
 * Stand-in for the Persian date-picker library's calendar (the library is not served): a
 * GregorianCalendar that also holds its local date in the Persian (Solar Hijri) calendar.
 * Leap years follow the 33-year cycle, which matches the observed calendar for 1300-1500 SH.
 */
public class PersianCalendar extends GregorianCalendar {

    /** JDN of 1 Farvardin 1 SH. */
    private static final int EPOCH = 1948320;

    /** The Persian date of this calendar's instant; month is zero-based. */
    public int year, month, day;

    /** Now, in the default time zone. */
    public PersianCalendar() {
        super();
    }

    /** Moves to the given Persian date (zero-based month), keeping the time of day. */
    public void setPersianDate(int year, int month, int day) {
        int jdn = startOfYear(year) + (month < 6 ? 31 * month : 186 + 30 * (month - 6)) + day - 1;
        // JDN to Gregorian (Fliegel and Van Flandern)
        int a = jdn + 32044, b = (4 * a + 3) / 146097, c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461, e = c - 1461 * d / 4, m = (5 * e + 2) / 153;
        set(100 * b + d - 4800 + m / 10, m + 2 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1);
        get(YEAR); // recomputes the fields, the Persian ones too
    }

    @Override
    protected void computeFields() {
        super.computeFields();
        int y = internalGet(YEAR), m = internalGet(MONTH) + 1, d = internalGet(DAY_OF_MONTH);
        // Gregorian to JDN
        int a = (14 - m) / 12, y2 = y + 4800 - a, m2 = m + 12 * a - 3;
        int jdn = d + (153 * m2 + 2) / 5 + 365 * y2 + y2 / 4 - y2 / 100 + y2 / 400 - 32045;
        year = (int) ((jdn - EPOCH) / 365.2422) + 1;
        while (startOfYear(year + 1) <= jdn) year++;
        while (startOfYear(year) > jdn) year--;
        int dayOfYear = jdn - startOfYear(year);
        month = dayOfYear < 186 ? dayOfYear / 31 : 6 + (dayOfYear - 186) / 30;
        day = dayOfYear - (month < 6 ? 31 * month : 186 + 30 * (month - 6)) + 1;
    }

    public static boolean isLeap(int year) {
        return (25 * year + 11) % 33 < 8;
    }

    /** Days in the given Persian month (zero-based). */
    public static int monthLength(int year, int month) {
        return month < 6 ? 31 : month < 11 || isLeap(year) ? 30 : 29;
    }

    /** JDN of 1 Farvardin of the given year: the leap years before it add a day each. */
    private static int startOfYear(int year) {
        return EPOCH + 365 * (year - 1) + Math.floorDiv(8 * year + 21, 33);
    }
}

package extra.persian.picker;

import extra.persian.picker.calendar.PersianCalendar;

/**
 * Stand-in for the Persian date-picker library's listener (the library is not served).
 */
public interface Listener {

    /** The confirm button was pressed on this date. */
    void onDateSelected(PersianCalendar calendar);

    /** The dialog was cancelled. */
    void onDismissed();
}

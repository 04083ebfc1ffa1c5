/*
 * Bridges the Persian date picker to CarpetActivity: the picked date is handed on so the activity
 * can move to choosing a time, and dismissing the picker leaves the activity untouched.
 */
package app.order;

import com.fenmevo.android.CarpetActivity;

import extra.persian.picker.Listener;
import extra.persian.picker.calendar.PersianCalendar;

public class CarpetListener implements Listener {

    public final CarpetActivity activity;

    public CarpetListener(CarpetActivity activity) {
        this.activity = activity;
    }

    /**
     * The chosen persianCalendar goes to the activity's time picker; onDismissed does
     * nothing.
     */
    @Override
    public void onDateSelected(PersianCalendar persianCalendar) {
        CarpetActivity.openTimePicker(activity, persianCalendar);
    }

    @Override
    public void onDismissed() {
    }
}

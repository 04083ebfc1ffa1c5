/*
 * Connects the Persian date picker to CleaningActivity; the listener keeps the activity it was
 * built with and passes it, with each picked date, to the activity's static helper, so one
 * listener serves one activity.
 */
package app.order;

import com.fenmevo.android.CleaningActivity;

import extra.persian.picker.Listener;
import extra.persian.picker.calendar.PersianCalendar;

public class CleaningListener implements Listener {

    public CleaningListener(CleaningActivity activity) {
        this.activity = activity;
    }

    public final CleaningActivity activity;

    /**
     * The chosen persianCalendar goes to the activity's time picker; onDismissed does
     * nothing.
     */
    @Override
    public void onDateSelected(PersianCalendar persianCalendar) {
        CleaningActivity.showTimePickerFor(activity, persianCalendar);
    }

    @Override
    public void onDismissed() {
    }
}

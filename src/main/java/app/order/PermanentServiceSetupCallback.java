/*
 * Date-picker listener for the permanent-service screen. A picked date goes straight on to
 * choosing a time, so the time picker opens only once a date exists. Closing the date picker
 * leaves the screen unchanged.
 */
package app.order;

import com.fenmevo.android.PermanentServiceActivity;

import extra.persian.picker.Listener;
import extra.persian.picker.calendar.PersianCalendar;

/**
 * Hands the persianCalendar value to the permanent-service time picker. onDismissed() does
 * nothing.
 */
public class PermanentServiceSetupCallback implements Listener {

    public final PermanentServiceActivity activity;

    public PermanentServiceSetupCallback(PermanentServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onDateSelected(PersianCalendar persianCalendar) {
        PermanentServiceActivity.openTimePicker(activity, persianCalendar);
    }

}

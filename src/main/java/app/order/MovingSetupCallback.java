package app.order;

import com.fenmevo.android.MovingActivity;

import extra.persian.picker.Listener;
import extra.persian.picker.calendar.PersianCalendar;

/**
 * Hands the persianCalendar value to the moving screen's time picker. onDismissed() does
 * nothing.
 */
public class MovingSetupCallback implements Listener {

    public final MovingActivity activity;

    public MovingSetupCallback(MovingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onDateSelected(PersianCalendar persianCalendar) {
        MovingActivity.openTimePicker(activity, persianCalendar);
    }
}

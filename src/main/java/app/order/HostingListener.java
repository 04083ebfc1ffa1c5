/*
 * Connects the Persian date picker to HostingActivity, forwarding each picked date together with
 * the stored activity to its static time-picking helper; the activity is fixed at construction.
 */
package app.order;

import com.fenmevo.android.HostingActivity;

import extra.persian.picker.Listener;
import extra.persian.picker.calendar.PersianCalendar;

public class HostingListener implements Listener {

    public final HostingActivity activity;

    public HostingListener(HostingActivity activity) {
        this.activity = activity;
    }

    /**
     * The chosen persianCalendar goes to the activity's time picker; onDismissed does
     * nothing.
     */
    @Override
    public void onDateSelected(PersianCalendar persianCalendar) {
        HostingActivity.callPickTime(activity, persianCalendar);
    }

    @Override
    public void onDismissed() {
    }
}

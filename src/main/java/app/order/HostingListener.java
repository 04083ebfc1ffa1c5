package app.order;

import com.fenmevo.android.HostingActivity;

import e.a.a.a_2;

public class HostingListener implements a_2 {

    public final HostingActivity activity;

    public HostingListener(HostingActivity activity) {
        this.activity = activity;
    }

    /**
     * The chosen persianCalendar goes to the activity's time picker; the no-argument a() does
     * nothing.
     */
    @Override
    public void a(e.a.a.a.a_2 persianCalendar) {
        HostingActivity.callPickTime(activity, persianCalendar);
    }

    @Override
    public void a() {
    }
}

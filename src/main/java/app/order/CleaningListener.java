package app.order;

import com.fenmevo.android.CleaningActivity;

import e.a.a.a_2;

public class CleaningListener implements a_2 {

    public CleaningListener(CleaningActivity activity) {
        this.activity = activity;
    }

    public final CleaningActivity activity;

    /**
     * The chosen persianCalendar goes to the activity's time picker; the no-argument a() does
     * nothing.
     */
    @Override
    public void a(e.a.a.a.a_2 persianCalendar) {
        CleaningActivity.showTimePickerFor(activity, persianCalendar);
    }

    @Override
    public void a() {
    }
}

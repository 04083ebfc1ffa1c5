package app.order;

import com.fenmevo.android.MovingActivity;

import e.a.a.a_2;

/**
 * Hands the persianCalendar value to the moving screen's time picker. The no-argument a() does
 * nothing.
 */
public class MovingSetupCallback implements a_2 {

    public final MovingActivity activity;

    public MovingSetupCallback(MovingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(e.a.a.a.a_2 persianCalendar) {
        MovingActivity.openTimePicker(activity, persianCalendar);
    }
}

package app.order;

import com.fenmevo.android.PermanentServiceActivity;

import e.a.a.a_2;

/**
 * Hands the persianCalendar value to the permanent-service time picker. The no-argument a() does
 * nothing.
 */
public class PermanentServiceSetupCallback implements a_2 {

    public final PermanentServiceActivity activity;

    public PermanentServiceSetupCallback(PermanentServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(e.a.a.a.a_2 persianCalendar) {
        PermanentServiceActivity.callShowTimePicker(activity, persianCalendar);
    }

}

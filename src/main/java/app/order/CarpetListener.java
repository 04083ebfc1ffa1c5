package app.order;

import com.fenmevo.android.CarpetActivity;

import e.a.a.a_2;

public class CarpetListener implements a_2 {

    public final CarpetActivity activity;

    public CarpetListener(CarpetActivity activity) {
        this.activity = activity;
    }

    /**
     * The chosen persianCalendar goes to the activity's time picker; the no-argument a() does
     * nothing.
     */
    @Override
    public void a(e.a.a.a.a_2 persianCalendar) {
        CarpetActivity.showTimePickerFor(activity, persianCalendar);
    }

    @Override
    public void a() {
    }
}

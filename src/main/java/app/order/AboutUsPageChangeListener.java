package app.order;

import androidx.viewpager.widget.ViewPager;

import com.fenmevo.android.AboutUsActivity;

/**
 * Both page callbacks are empty, so attaching this listener changes nothing on page moves.
 */
public class AboutUsPageChangeListener implements ViewPager.f_2 {

    public final AboutUsActivity activity;

    public AboutUsPageChangeListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void a(int position) {
    }
}

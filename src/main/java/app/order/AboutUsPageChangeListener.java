package app.order;

import androidx.viewpager.widget.ViewPager;

import com.fenmevo.android.AboutUsActivity;

/**
 * Moves the selected dot to each page the pager settles on; scrolling itself changes nothing.
 */
public class AboutUsPageChangeListener implements ViewPager.OnPageChangeListener {

    public final AboutUsActivity activity;

    public AboutUsPageChangeListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        AboutUsActivity.selectDot(activity, position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Shows a swipeable about-us tour of four layout pages with a row of dot indicators under it, one
 * dot per page, and opens an external web page when a text view is tapped. Only the current page's
 * dot gets the selected drawable. highlightDot recolours the dots, and selectDot is a static entry
 * point that forwards to it.
 */
package com.fenmevo.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.order.AboutUsPageChangeListener;
import app.order.ResourcePagerAdapter;
import app.common.BaseActivity;
import app.common.LayoutId;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    /**
     * Holds one dot per pager page, in page order, so a page index is also an index into this
     * list.
     */
    public List<ImageView> dotViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ViewPager pager = findViewById(R.id.view_pager);
        ArrayList<Integer> resources = new ArrayList<>();
        resources.add(R.layout.design_about_us_1);
        resources.add(R.layout.design_about_us_2);
        resources.add(R.layout.design_about_us_3);
        resources.add(R.layout.design_about_us_4);

        pager.setAdapter(new ResourcePagerAdapter(context, resources));
        pager.addOnPageChangeListener(new AboutUsPageChangeListener(this));

        // The dots are built from the same resources list as the adapter, so the dot count always
        // matches the page count.
        dotViews = new ArrayList<>();
        LinearLayout dotsLayout = findViewById(R.id.dots);
        for (int i = 0; i < resources.size(); i++) {
            ImageView dotView = new ImageView(context);
            // set some default image for dot view
            dotView.setBackgroundResource(R.drawable.pager_dot_not_selected);
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(15, 15);
            dotsLayout.addView(dotView, imageLayoutParams);

            imageLayoutParams.setMargins(0, 0, 12, 0);
            dotViews.add(dotView);
        }

        // The first page is shown at start, so its dot is marked before any swipe happens.
        highlightDot(0);

        findViewById(R.id.textView6).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.company.example/about-us/"));
            startActivity(intent);
        });
    }

    public static void selectDot(AboutUsActivity activity, int position) {
        activity.highlightDot(position);
    }

    /**
     * Resets every dot on each call rather than tracking the previous one; a position outside
     * 0..size-1 leaves all dots unselected. It reads dotViews, so it must not run before onCreate
     * fills the list.
     */
    public final void highlightDot(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            int selectedDotBackground = i == position
                    ? R.drawable.pager_dot_selected
                    : R.drawable.pager_dot_not_selected;

            dotViews.get(i).setBackgroundResource(selectedDotBackground);
        }
    }
}

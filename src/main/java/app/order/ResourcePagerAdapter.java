package app.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Adapter over the caller's items list; getCount() returns its size, so changing that list changes the
 * reported count.
 */
public class ResourcePagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<Integer> items;

    public ResourcePagerAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object must be a View held by this container, or the cast fails.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Inflates the layout resource at position into the container; the page's view is its key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(items.get(position), container, false);
        container.addView(view);
        return view;
    }
}

package app.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import b.t.a.a_2;

import java.util.ArrayList;

/**
 * Adapter over the caller's items list; a() returns its size, so changing that list changes the
 * reported count.
 */
public class ResourcePagerAdapter extends a_2 {

    public Context context;
    public ArrayList<Integer> items;

    public ResourcePagerAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The object must be a View held by this container, or the cast fails.
        container.removeView((View) object);
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }
}

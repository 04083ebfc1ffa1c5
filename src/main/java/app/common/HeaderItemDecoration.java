/*
 * Draws date headers over a list. getItemOffsets reserves header-height space above each item that
 * starts a section, and onDrawOver paints one shared header view into each gap. The provider is
 * cast to NewsListAdapter for section, footer, header-layout and item-date lookups. The header
 * view is inflated and measured once, on the first draw. After that it is re-bound and drawn for
 * each visible child whose date differs from the last drawn header or which starts a section.
 */
package app.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevo.android.R;

import app.news.list.NewsListAdapter;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    public View headerView;
    public TextView headerTitle;
    public TextView headerButton;
    public final StickyHeaderProvider provider;

    /**
     * This is a marker interface with no methods; an adapter implements it so it can be passed as
     * the provider.
     */
    public interface StickyHeaderProvider {
    }

    public HeaderItemDecoration(StickyHeaderProvider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Fill out parameters with defaults.
        outRect.set(0, 0, 0, 0);

        // Only section starts get extra top space, equal to recycler_header_height. Every other
        // item, and a child with no adapter position (-1), gets zero offsets.
        if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION
                && ((NewsListAdapter) provider).isSectionStart(parent.getChildAdapterPosition(view))) {
            // Reserve space above the first item of each section.
            outRect.top = view.getContext().getResources().getDimensionPixelSize(R.dimen.recycler_header_height);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Ensure we have a header view to measure.
        if (headerView == null) {
            // The header is inflated against the parent but not attached to it, so it has to be
            // measured and laid out by hand before draw can render it.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            headerView = inflater.inflate(((NewsListAdapter) provider).getHeaderLayoutId(), parent, false);
            headerTitle = headerView.findViewById(R.id.header);
            headerButton = headerView.findViewById(R.id.button);

            final View child = headerView;
            // The width is fixed to the list's width minus its horizontal padding, while the
            // height is left to the header layout's own params.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), child.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), child.getLayoutParams().height);

            child.measure(childWidthSpec, childHeightSpec);

            // The header is laid out at the origin, and each draw positions it by translating the
            // canvas.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }

        // Because prevHeader starts empty, the first visible child with a non-empty date always
        // gets a header.
        String prevHeader = "";
        // Draw the header above each section start.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child whose item was removed or changed has no adapter position (-1) until the
            // next layout, so it gets no header.
            if (position == RecyclerView.NO_POSITION) continue;
            // The button is shown only on a header drawn for a footer position.
            if (((NewsListAdapter) provider).isFooter(position)) {
                headerButton.setVisibility(View.VISIBLE);
            } else {
                headerButton.setVisibility(View.GONE);
            }
            final String currentHeader;
            if (((NewsListAdapter) provider).items == null || ((NewsListAdapter) provider).items.size() == 0) {
                currentHeader = "";
            } else {
                currentHeader = ((NewsListAdapter) provider).items.get(position).getDate();
            }
            headerTitle.setText(currentHeader);

            if (!prevHeader.equals(currentHeader) || ((NewsListAdapter) provider).isSectionStart(position)) {

                c.save();
                // This moves the canvas so the header's bottom edge meets the child's top and
                // fills the gap reserved in getItemOffsets. For example, a child at top 300 with a
                // 48px header draws from 252 to 300.
                c.translate(0, child.getTop() - headerView.getHeight());

                headerView.draw(c);
                c.restore();
                prevHeader = currentHeader;
            }
        }
    }
}

/*
 * Keeps a copy of the current section's header, built straight from the adapter and never added as
 * a child, and paints it over the rows in dispatchDraw. Every constructor installs a scroll
 * listener built around this view, and setAdapter registers a data observer built the same way.
 * refreshPinnedShadow reruns that scroll callback over the visible range to rebuild the shadow.
 * pinnedShadow, pinnedPosition and pinnedOffset are the state shared between those updates and
 * drawing.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws the section header of the first visible row pinned over the top of the
 * list; the next header pushes it up as it arrives.
 */
public class PinnedSectionListView extends ListView {
    /**
     * Adapter of this list: rows of a view type for which isSectionHeader returns true stay
     * pinned at the top while their section scrolls.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isSectionHeader(int viewType);
    }

    /** The listener set by the list's user; PinnedScrollListener forwards to it. */
    AbsListView.OnScrollListener onScrollListener;
    /**
     * Created for this view, and the listener the underlying ListView actually holds.
     */
    private final AbsListView.OnScrollListener pinnedScrollListener = new PinnedScrollListener(this);
    private final DataSetObserver dataObserver = new PinnedDataObserver(this);
    /**
     * A detached header view used only for drawing; null when nothing is pinned.
     */
    private View pinnedShadow;
    /**
     * Adapter position the shadow was built for, -1 while the shadow is null.
     */
    private int pinnedPosition = -1;
    /**
     * How far the shadow is shifted up: always 0 or negative.
     */
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        super(context);
        // super is called directly because the override below only stores the caller's listener
        // and would leave pinning without scroll events.
        super.setOnScrollListener(pinnedScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(pinnedScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(pinnedScrollListener);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Kept only in the field; calling super here would replace pinnedScrollListener.
        onScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        // Moves the observer to the new adapter, so a replaced adapter no longer refreshes this
        // list.
        if (old != null) old.unregisterDataSetObserver(dataObserver);
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        super.setAdapter(adapter);
        // Posted so the first refresh runs after the new rows are laid out; before that
        // getChildCount() can be 0 and refreshPinnedShadow would do nothing.
        post(new PinnedRefreshRunnable(this));
    }

    public static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        // A list with header or footer views wraps the caller's adapter in a
        // HeaderViewListAdapter, so it is unwrapped before the interface test.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isSectionHeader(viewType);
    }

    /** Nearest pinned row at or above position, or -1. */
    int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        // Starts no later than the last row, so a position past the end still finds the final
        // section. E.g. with headers at 0 and 5, position 7 gives 5 and position 3 gives 0.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) return i;
        }
        return -1;
    }

    void refreshPinnedShadow() {
        removePinnedShadow();
        ListAdapter adapter = getAdapter();
        if (adapter != null && getChildCount() > 0) {
            // With no adapter or no rows the shadow just stays removed.
            pinnedScrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(), adapter.getCount());
        }
    }

    void removePinnedShadow() {
        if (pinnedShadow != null) {
            // pinnedPosition is reset as well, so the next update always builds a new view.
            pinnedShadow = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    void updatePinnedShadow(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // The header view is built only when the section changes; otherwise the existing shadow is
        // kept and only its offset is recomputed.
        if (pinnedShadow == null || pinnedPosition != sectionPosition) {
            // With a null convertView the adapter makes a fresh view, which is never added to the
            // list.
            View view = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Exactly the width of the list's content area and unlimited height, so the header
            // takes its natural height.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Laid out at the origin; dispatchDraw translates the canvas to place it.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedShadow = view;
            pinnedPosition = sectionPosition;
        }
        // The next pinned row on screen pushes the shadow up once it reaches its bottom edge.
        pinnedOffset = 0;
        int bottom = getPaddingTop() + pinnedShadow.getHeight();
        // Only rows below both the section row and the first visible row are scanned. E.g. with a
        // 40px shadow, no top padding and the next header's top at 25px, the offset is 25 - 40 =
        // -15, so the shadow is drawn 15px higher. At 50px the offset stays 0.
        for (int i = Math.max(sectionPosition, firstVisibleItem) + 1; i < firstVisibleItem + visibleItemCount; i++) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null && next.getTop() < bottom) pinnedOffset = next.getTop() - bottom;
                // Only the first following header matters; any later one sits lower still.
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the shadow covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (pinnedShadow != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            drawChild(canvas, pinnedShadow, getDrawingTime());
            canvas.restoreToCount(save);
        }
    }
}

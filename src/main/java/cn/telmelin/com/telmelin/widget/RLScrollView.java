/*
 * A ScrollView that passes each scroll change on to one optional callback, after the normal
 * handling.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change (new and old x, y) to its ScrollChangeCallback.
 */
public class RLScrollView extends ScrollView {
    private ScrollChangeCallback callback;

    public RLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one callback is kept: a new call replaces the old one, and null stops reporting.
     */
    public void setOnScrollListener(ScrollChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll handling is finished before the callback
        // runs.
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            callback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}

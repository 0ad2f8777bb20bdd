package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change (new and old x, y) to its LayoutChangeCallback.
 */
public class RLScrollView extends ScrollView {
    private LayoutChangeCallback callback;

    public RLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(LayoutChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            callback.onSizeChanged(l, t, oldl, oldt);
        }
    }
}

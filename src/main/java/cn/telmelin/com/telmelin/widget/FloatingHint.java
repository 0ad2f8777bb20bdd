/*
 * Shows a toast-like overlay by adding an inflated layout straight to the WindowManager. makeText
 * inflates the layout as the pending view and stores the duration. show posts ShowRunnable, which
 * calls addToWindow, and, when the duration is positive, a delayed HideRunnable, which calls
 * removeFromWindow. Both tasks run on the handler, and both reuse the one layoutParams object
 * filled in by initParams and refreshed on each add.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

public class FloatingHint {

    /**
     * A Handler made with no arguments binds to the constructing thread's looper, so all window
     * add and remove calls happen on that thread.
     */
    private final Handler handler = new Handler();
    private int offsetX;
    private int offsetY;
    /**
     * This is the delay before the automatic hide. A value of zero or less posts no hide, so the
     * view stays until hide is called.
     */
    private long durationMs = 2000;
    /**
     * shownView is what is currently in the window. pendingView is what the next addToWindow will
     * add.
     */
    private View shownView;
    private View pendingView;
    private int gravity = Gravity.CENTER;
    private float horizontalMargin;
    private float verticalMargin;
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private WindowManager windowManager;
    private final Runnable showTask = new ShowRunnable(this);
    private final Runnable hideTask = new HideRunnable(this);

    public static FloatingHint makeText(Context context, CharSequence text, long duration) {
        FloatingHint result = new FloatingHint(context);
        View view  = LayoutInflater.from(context).inflate(R.layout.hint_start_vpn_layout, null);

        result.pendingView = view;
        result.durationMs = duration;
        return result;
    }

    public FloatingHint(Context context) {
        initParams(context);
    }

    public void setPosition(int gravity, int offsetX, int offsetY) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void show() {
        handler.post(showTask);
        // The hide task is posted after the show task on the same handler, so it cannot run before
        // the add.
        if (durationMs > 0L) handler.postDelayed(hideTask, durationMs);
    }

    public void hide() {
        handler.post(hideTask);
    }

    private void initParams(Context hostContext) {

        WindowManager.LayoutParams params = layoutParams;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        int prefHeight = DisplayUtil.dpToPx(GApplication.getAppContext(), 8);

        // addToWindow overwrites y with offsetY, so this 8 dp value lasts only until the first
        // show.
        params.y = prefHeight;
        // The window never takes focus or touches, so the app underneath keeps its input. It keeps
        // the screen on while it is shown.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");

        windowManager = (WindowManager) hostContext.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
    }

    final void addToWindow() {
        // This is an identity check. Calling show again while the same view is up does nothing,
        // but after a hide shownView is null, so the view is added again.
        if (shownView != pendingView) {
            removeFromWindow();
            shownView = pendingView;

            int g = gravity;
            layoutParams.gravity = g;

            // The weights are never reset, so once a fill gravity has been used the weight stays
            // at 1 on the shared params even if the gravity changes later.
            if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                layoutParams.horizontalWeight = 1.0f;
            }
            if ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                layoutParams.verticalWeight = 1.0f;
            }
            layoutParams.x = offsetX;
            layoutParams.y = offsetY;
            layoutParams.verticalMargin = verticalMargin;
            layoutParams.horizontalMargin = horizontalMargin;

            // A view that still has a parent is taken out of the window first, so it is never
            // added to the window manager twice.
            if (shownView.getParent() != null) windowManager.removeView(shownView);

            windowManager.addView(shownView, layoutParams);
        }
    }

    final void removeFromWindow() {
        if (shownView != null) {
            // shownView is cleared even when it had no parent, so the next addToWindow always sees
            // a change.
            if (shownView.getParent() != null) windowManager.removeView(shownView);
            shownView = null;
        }
    }

}

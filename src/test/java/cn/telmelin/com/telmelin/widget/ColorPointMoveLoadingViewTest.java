/*
 * Checks that ColorPointMoveLoadingView stops animating when removed from its window and, when
 * added back, is visible and running again. The view is attached through a FrameLayout set as a
 * real activity's content, so its attach and detach callbacks fire.
 */
package cn.telmelin.com.telmelin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPointMoveLoadingViewTest {
    @Test
    public void reattachedViewIsShownAndAnimatesAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(host);
        host.setContentView(page);
        ColorPointMoveLoadingView view = new ColorPointMoveLoadingView(host);
        page.addView(view);
        page.removeView(view);
        assertFalse(view.running);
        page.addView(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.running);
        // Taking the view off again at the end stops its animation after the test.
        page.removeView(view);
    }
}

/*
 * Runs the app's start-up inside Robolectric and dumps the visible text of one screen. start picks
 * the activity from a system property or by resolving the launcher intent. It then builds the
 * activity through its lifecycle, drains the main looper, and hands the decor view to print, which
 * walks the view tree depth first.
 */
package cn.telmelin.com.telmelin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (see README): Robolectric, as the host, boots the Application named in the manifest,
 * opens the launcher activity (or the one given with -Dactivity=full.class.Name), as Android
 * would, and prints the texts that the screen shows. An example, not a test: its name keeps it
 * out of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The empty default means no activity was asked for, so the launcher activity is resolved
        // from the manifest instead.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        } else {
            intent = new Intent();
        }
        // The component is set on both paths, so an explicit class name still launches within this
        // app's package.
        intent.setComponent(new ComponentName(app.getPackageName(), name));
        Class<? extends Activity> cls;
        try {
            // A name that does not load as a class ends the run with a message instead of a
            // failure. A class that loads but is not an Activity throws ClassCastException from
            // asSubclass.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet.");
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Lets work that the lifecycle callbacks posted to the main looper run before the views
        // are read.
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        System.out.println("Screen: " + name);
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden or gone
        // branches print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every line gets the same indent, so the output is flat rather than nested.
                print(group.getChildAt(i), indent);
            }
        }
    }
}

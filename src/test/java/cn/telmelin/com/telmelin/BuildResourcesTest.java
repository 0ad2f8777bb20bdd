/*
 * Checks that Robolectric sees this build's manifest and resources: the package name, a string
 * read through the generated R, and the activity that the launcher intent resolves to. The plain
 * Application in @Config keeps the app's own Application class out of start-up.
 */
package cn.telmelin.com.telmelin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cmcm.flowmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's aapt-made R and the manifest reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildResourcesTest {

    @Test
    public void manifestAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.cmcm.flowmonitor", app.getPackageName());
        assertEquals("Flow Monitor", app.getString(R.string.app_name));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolution goes through the manifest's intent filters, so moving the launcher category
        // to another activity fails this assertion.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals("cn.telmelin.com.telmelin.MainActivity", info.activityInfo.name);
    }
}

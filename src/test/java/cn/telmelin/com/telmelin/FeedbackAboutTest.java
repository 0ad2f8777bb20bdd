/*
 * Covers the about screen and the feedback form. The first test registers one share target with
 * the package manager shadow, then follows the share dialog and the feedback link by reading the
 * started intents. The second test checks that an empty form is refused, feeds in an image through
 * a pick result and a registered content stream, and checks the form fields that FeedbackForm
 * recorded once StandInServer received the send.
 */
package cn.telmelin.com.telmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcm.flowmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.FeedbackForm;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutShowsVersionSharesAndOpensFeedback() {
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.Composer";
        twitter.activityInfo.applicationInfo = new ApplicationInfo();
        twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
        // Resolving ACTION_SEND with text/plain now finds this one activity, so the share grid
        // gets an entry for it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version line is the version label followed directly by the build's version name.
        assertEquals(app.getString(R.string.version) + "1.0.0.001", ((TextView) about.findViewById(R.id.version_txt)).getText().toString());

        about.findViewById(R.id.share_layout).performClick();
        // The grid is the first child of the dialog's content layout. shareDialog is read directly
        // as a field of the activity.
        GridView grid = (GridView) ((android.view.ViewGroup) about.shareDialog.findViewById(R.id.content_layout)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent shared = shadowOf(about).getNextStartedActivity();
        assertEquals("com.twitter.android", shared.getPackage());
        assertEquals(app.getString(R.string.share_cleanmaster_inter_twitter), shared.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(about.shareDialog.isShowing());

        about.findViewById(R.id.feedbacks_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackWithoutDescriptionIsRefusedAndAFilledOneIsSent() throws Exception {
        // FeedbackForm.received is static, so it is cleared before this test counts what arrived.
        StandInServer.start();
        FeedbackForm.received.clear();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With no description, commit only shows a dialog whose message is dialog_content_msg.
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals(app.getString(R.string.dialog_content_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());

        feedback.imageView0.addImage.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(0, pick.requestCode);
        // A real 40x40 PNG is encoded so the app gets valid image bytes to decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // The content resolver shadow serves these bytes for the picked URI, in place of a media
        // provider.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivering the pick result fills the first image slot, which then shows its delete
        // control.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertFalse(feedback.imageView0.isDeleteHidden());

        ((EditText) feedback.findViewById(R.id.edit_des)).setText("Totals look wrong");
        ((EditText) feedback.findViewById(R.id.edit_connect)).setText("me@example.org");
        feedback.findViewById(R.id.btn_commit).performClick();
        // Sending finishes asynchronously, so the test waits on the main thread until the form
        // closes.
        TestDevice.awaitOnMain(feedback::isFinishing);
        assertEquals(app.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        // Each received request is kept as a map from field name to raw bytes, which are decoded
        // here as UTF-8.
        Map<String, byte[]> form = FeedbackForm.received.get(0);
        assertEquals(1, FeedbackForm.received.size());
        assertEquals("Totals look wrong", new String(form.get("content"), StandardCharsets.UTF_8));
        assertEquals("me@example.org", new String(form.get("contact"), StandardCharsets.UTF_8));
        // image_num counts the attached images, 1 here, and image_0 carries the first image's
        // bytes.
        assertEquals("1", new String(form.get("image_num"), StandardCharsets.UTF_8));
        assertTrue(form.get("image_0").length > 0);
    }
}

/*
 * prepareShareApps builds the static shareApps list from the installed send targets, getShareApps
 * hands out filtered copies of it, and share builds the ACTION_SEND intent. Type numbers double as
 * indexes into PACKAGES, so types 1 to 4 each map to one package and TYPE_MORE maps to none. Both
 * list methods lock the class, so a reader never sees the list while it is being rebuilt.
 */
package cn.telmelin.com.telmelin.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.GApplication;

import com.cmcm.flowmonitor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares a text, and an image when a path is given, through ACTION_SEND: to one known app by type,
 * or through the system chooser for TYPE_MORE.
 */
public class ShareHelper {
    public static final int TYPE_FACEBOOK = 1;
    public static final int TYPE_GOOGLE_PLUS = 2;
    public static final int TYPE_TWITTER = 3;
    public static final int TYPE_WHATSAPP = 4;
    public static final int TYPE_MORE = 5;

    /** Package of each known type, indexed by type. */
    private static final String[] PACKAGES = {null, "com.facebook.katana",
            "com.google.android.apps.plus", "com.twitter.android", "com.whatsapp"};

    /**
     * Empty until prepareShareApps runs, so getShareApps returns an empty list before then.
     */
    private static final List<ShareItem> shareApps = new ArrayList<ShareItem>();

    private static List<ResolveInfo> querySendActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /** The number of installed apps that take a shared text. */
    public static int getShareAppCount() {
        // Counts matching activities, not distinct packages, so an app with two text/plain send
        // activities is counted twice.
        return querySendActivities(GApplication.getAppContext()).size();
    }

    /** Lists the installed known apps in type order, then the entry for the system chooser. */
    public static synchronized void prepareShareApps() {
        Context context = GApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> targets = querySendActivities(context);
        shareApps.clear();
        // Only types 1 to 4 are checked, so the null entry at PACKAGES[0] is never read. For each
        // type, the break keeps only the first activity of that package, so each app gives at most
        // one item.
        for (int type = TYPE_FACEBOOK; type < TYPE_MORE; type++) {
            for (ResolveInfo info : targets) {
                if (PACKAGES[type].equals(info.activityInfo.packageName)) {
                    shareApps.add(new ShareItem(type, info.loadIcon(pm), info.loadLabel(pm).toString()));
                    break;
                }
            }
        }
        // The chooser entry is always added, and always last, even when none of the known apps is
        // installed.
        shareApps.add(new ShareItem(TYPE_MORE,
                context.getResources().getDrawable(android.R.drawable.ic_menu_share),
                context.getString(R.string.share_more)));
    }

    /** The prepared items; the chooser entry only when withMore is true. */
    public static synchronized List<ShareItem> getShareApps(boolean withMore) {
        List<ShareItem> list = new ArrayList<ShareItem>();
        for (ShareItem item : shareApps) {
            // Copies into a new list, so callers may change the result without touching shareApps.
            if (withMore || item.type != TYPE_MORE) {
                list.add(item);
            }
        }
        return list;
    }

    public static void share(Activity activity, int type, String title, String text, String imagePath, ShareInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (TextUtils.isEmpty(imagePath)) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        // Any type outside 1 to 4, including 0 and negative values, falls through to the chooser.
        if (type >= TYPE_FACEBOOK && type < TYPE_MORE) {
            // If that app is not installed, startActivity throws ActivityNotFoundException and
            // nothing opens; the catch only prints the stack trace.
            intent.setPackage(PACKAGES[type]);
        } else {
            intent = Intent.createChooser(intent, activity.getString(R.string.share_title));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shares through the system chooser. */
    public static void share(Activity activity, String title, String text, String imagePath) {
        share(activity, TYPE_MORE, title, text, imagePath, null);
    }
}

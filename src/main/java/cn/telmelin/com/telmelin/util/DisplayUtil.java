/*
 * Static helpers, with one cached Paint as their only state, that convert dp to pixels, measure
 * label text, turn drawables into bitmaps and bind an app's icon and label to views. showAppIcon
 * checks LoadApkImageView.isScrolling so that icon loads from the package manager are skipped
 * while a list scrolls.
 */
package cn.telmelin.com.telmelin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.bean.AppIdentity;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.storage.UidTable;

import com.cmcm.flowmonitor.R;

/**
 * Screen units, text measuring and showing an app's icon and label.
 */
public class DisplayUtil {

    /**
     * Rounded to the nearest pixel, e.g. 10 dp at density 3 gives 30 px.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up for positive values, e.g. 7 dp at
        // density 1.5 is 10.5, plus 0.5 is 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width in pixels of the text drawn at the 10 dp size the chart labels use.
     */
    public static float textWidth(String text) {
        // Built lazily on first use, so its text size follows the density at that moment and stays
        // fixed afterwards.
        if (labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setTextSize(dpToPx(GApplication.getAppContext(), 10));
        }
        return labelPaint.measureText(text);
    }

    /** Made once: the charts measure their labels on every draw. */
    private static Paint labelPaint;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so each side is clamped to 1, e.g. a plain
        // color drawable gives a 1 by 1 bitmap.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the bounds of the caller's drawable, and the drawable keeps these bounds
        // after the call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sets the app's label (when a label view is given) and icon; uids of 0 and below stand for
     * the uninstalled apps together. While a list is scrolling a
     * LoadApkImageView gets the default icon; the list rebinds its rows when scrolling stops.
     * Apps the package manager does not know also get the default icon.
     */
    public static void showAppIcon(Context context, ImageView icon, TextView label, AppIdentity app) {
        if (label != null) {
            // The label is set before the scrolling check, so names still update during a scroll
            // and only the icon is deferred.
            label.setText(app.uid <= 0 ? context.getString(R.string.uninstall_app_txt)
                    : UidTable.getInstance().getAppLabel(app.pkg));
        }
        if (icon instanceof LoadApkImageView && LoadApkImageView.isScrolling) {
            icon.setImageResource(android.R.drawable.sym_def_app_icon);
            return;
        }
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.pkg));
        } catch (Exception e) {
            icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
    }
}

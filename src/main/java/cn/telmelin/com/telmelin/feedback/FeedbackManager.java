/*
 * Supports feedback: stores a contact string in the feedback preferences, snapshots a view into a
 * bitmap, saves bitmaps as PNG files and picks feedback and log folders on external storage when
 * mounted, or in the app cache otherwise. The shared instance needs setContext before getContact
 * or setContact, because getContext returns null until then and those calls would throw.
 */
package cn.telmelin.com.telmelin.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FeedbackManager {

    private Context context;
    private String tag = "12";
    static FeedbackManager instance;

    public static FeedbackManager getInstance(){
        if (instance == null) instance = new FeedbackManager();
        return instance;
    }

    /**
     * Copies the drawing cache into a new mutable ARGB_8888 bitmap, since the cache is recycled
     * and destroyed afterwards; returns null for a null view or when no cache was produced.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            Bitmap viewCache = view.getDrawingCache();
            if (null != viewCache) {
                bitmap = viewCache.copy(Bitmap.Config.ARGB_8888, true);
                viewCache.recycle();
            }
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    public String getContact() {
        SharedPreferences preferences = getContext().getSharedPreferences("feedback", Context.MODE_PRIVATE);
        return preferences.getString("contact", "");
    }

    public void setContact(String contact) {
        SharedPreferences preferences = getContext().getSharedPreferences("feedback", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("contact", contact).commit();
    }

    /**
     * Both branches end in a slash, which deleteCrashLog relies on when appending crash.log.
     */
    public static String getFeedbackDir(Context context) {
        String BASE_PATH = "";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //未插SD卡或正在读写SD卡
            BASE_PATH = context.getCacheDir() + "/KFeedback/logs/";
        } else {
            BASE_PATH = Environment.getExternalStorageDirectory() + "/flow_cm/KFeedback/";
        }

        return BASE_PATH;
    }

    public static String getLogDir(Context context) {
        String LOG_PATH = "";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //未插SD卡或正在读写SD卡
            LOG_PATH = context.getCacheDir() + "/KFeedback/logs";
        } else {
            // Unlike getFeedbackDir, both branches here end without a trailing slash.
            LOG_PATH = getFeedbackDir(context) + "/logs";
        }
        return LOG_PATH;
    }

    public static String getSdLogDir(Context context) {
        String LOG_PATH = null;
        // Returns null instead of a cache path when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            LOG_PATH = getFeedbackDir(context);
        }
        return LOG_PATH;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context != null ? context.getApplicationContext() : null;
    }

    /**
     * Takes the context from GApplication rather than setContext, so it works before the shared
     * instance is set up; any exception is printed and swallowed.
     */
    public static void deleteCrashLog() {
        try {
            File file = new File(FeedbackManager.getFeedbackDir(GApplication.getAppContext()) + "crash.log");
            if (file.exists()) {
                file.delete();
                Logger.logDebug("Feedback", "delete file success...");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the parent folders and removes any existing file before writing. Returns compress's
     * result, or false if anything throws, such as a path with no parent; the stream is closed in
     * every case.
     */
    public static boolean saveBitmap(String path, Bitmap bmp) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        boolean saved = false;
        try {
            file = new File(path);
            file.getParentFile().mkdirs();
            file.delete();
            fileOutputStream = new FileOutputStream(path);
            saved = bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }


}

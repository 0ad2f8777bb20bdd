/*
 * Wraps the system NotificationManager in one shared instance that builds, posts and cancels
 * notifications. Callers get a builder from createBuilder, wrap a target Intent with
 * createPendingIntent, and then pass both to show along with a notification id.
 * createPendingIntent tags the Intent with an extra, and isFromNotification reads that extra back
 * to tell whether a screen was opened from a notification.
 */
package cn.telmelin.com.telmelin.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class Notifications {

    /**
     * Ids are handed out by pre-incrementing in declaration order: thievesNotifyId is 1235,
     * alertNotifyId and summaryNotifyId share that value, and normalNotifyId is 1236, so an alert
     * posted under alertNotifyId replaces a thieves notification.
     */
    private static int idSeed = 1234;
    public static final int thievesNotifyId = ++idSeed;
    public static final int alertNotifyId = thievesNotifyId;
    public static final int summaryNotifyId = Notifications.alertNotifyId;

    public static final int normalNotifyId = ++idSeed;

    /**
     * Captured once when the class loads; show stamps it as every notification's time, so
     * re-posting an id never changes its displayed time.
     */
    public static final long startTime = System.currentTimeMillis();
    private Context context = null;
    NotificationManager notificationManager = null;

    private Notifications(Context context) {
        this.context = context;
        notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Notifications instance = null;

    static byte[] lock = new byte[0];

    /**
     * Only the Context from the first call is kept; once the instance exists, later arguments are
     * ignored.
     */
    public static Notifications getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                synchronized (lock) {
                    instance = new Notifications(context);
                }
            }
        }
        return instance;
    }


    /**
     * 创建一个通知构造器
     *
     * @param stateIconid 通知状态栏图标对应的stateIconid
     * @param tickerText  状态通知栏的提示性文字信息
     * @param contentText 手动弹出通知栏的提示性文字信息
     * @return NotificationCompat.Builder
     */
    public NotificationCompat.Builder createBuilder(int stateIconid, String tickerText,
                                                    String contentText) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(stateIconid).setTicker(tickerText).setContentText(contentText);
    }

    public boolean isFromNotification(Intent intent) {
        return intent != null ? intent.getBooleanExtra("CMMNTR_from_Notification", false) : false;
    }

    public PendingIntent createPendingIntent(PendingFor target, Intent intent, int flags,
                                             int requestCode) {
        // Mutates the caller's Intent; this extra is what isFromNotification checks, and that
        // check returns false when the extra is absent.
        intent.putExtra("CMMNTR_from_Notification", true);

        PendingIntent pi = null;
        switch (target) {
            case PendingIntent_For_Activity:
                pi = PendingIntent.getActivity(context, requestCode, intent, flags);
                break;
            case PendingIntent_For_Service:
                pi = PendingIntent.getService(context, requestCode, intent, flags);
                break;
            case PendingIntent_For_Broadcast:
                pi = PendingIntent.getBroadcast(context, requestCode, intent, flags);
                break;
        }
        return pi;
    }

    public void show(PendingIntent pendingIntent, NotificationCompat.Builder builder,
                     boolean ongoing, boolean cancelAutomatically, int notifyID) {
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(ongoing);
        Notification notification = builder.build();
        notification.when = startTime;
        // Auto-cancel notifications are dismissed when tapped; the other branch also sets the
        // ongoing flag directly on the built notification.
        if (cancelAutomatically) {
            // 点击后取消
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        notificationManager.notify(notifyID, notification);
    }

    public void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
    }

    public enum PendingFor {
        PendingIntent_For_Activity, PendingIntent_For_Service, PendingIntent_For_Broadcast
    }

}

/*
 * Immutable share-grid entry; ShareHelper creates one for each installed known app plus one for
 * TYPE_MORE, and the type decides how share routes the intent.
 */
package cn.telmelin.com.telmelin.share;

import android.graphics.drawable.Drawable;

/**
 * One share target in the share grid: its ShareHelper type, icon and title.
 */
public class ShareItem {
    public final int type;
    public final Drawable icon;
    public final String title;

    public ShareItem(int type, Drawable icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }
}

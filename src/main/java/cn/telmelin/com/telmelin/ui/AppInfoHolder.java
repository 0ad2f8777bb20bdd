/*
 * Holds the icon view and four text views of one app info list row so an adapter can reuse them.
 */
package cn.telmelin.com.telmelin.ui;

import android.widget.TextView;

import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;

/**
 * 应用信息列表项的视图容器。
 */
class AppInfoHolder {
    public LoadApkImageView icon;
    public TextView nameText;
    public TextView backText;
    public TextView totalText;
    public TextView foreText;
}

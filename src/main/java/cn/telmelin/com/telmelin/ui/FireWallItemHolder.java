/*
 * Caches the text, icon and layout views of one firewall list row, so the adapter can bind them
 * and the switch listener can update them.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;

/**
 * 防火墙列表项的视图容器。
 */
class FireWallItemHolder {
    public TextView nameText;
    public TextView trafficText;
    public ImageView switchIcon;
    public LoadApkImageView loadIcon;
    public View leftLayout;
    public View lineView;
    public View intervalView;
    public View gameTag;
}

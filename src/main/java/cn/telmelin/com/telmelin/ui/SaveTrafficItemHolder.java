/*
 * iconView is typed LoadApkImageView, so DisplayUtil.showAppIcon shows the default icon in it
 * while a list is scrolling.
 */
package cn.telmelin.com.telmelin.ui;

import android.widget.TextView;

import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;

/**
 * Plain public fields for one app row's label, values and icon.
 */
class SaveTrafficItemHolder
{

    public TextView labelView;
    public TextView subValueView;
    public TextView valueView;
    public LoadApkImageView iconView;
}

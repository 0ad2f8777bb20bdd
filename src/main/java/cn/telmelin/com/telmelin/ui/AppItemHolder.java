/*
 * Caches the divider, icon, name and speed text views of one app list row for reuse by an adapter.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 应用列表项的视图容器。
 */
class AppItemHolder {
    public View bottomLine;
    public ImageView icon;
    public TextView nameText;
    public TextView speedText;
    public TextView speedUnitText;
}

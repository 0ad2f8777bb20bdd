/*
 * Caches the icon and label views of one list row for reuse.
 */
package cn.telmelin.com.telmelin.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带图标和文字的视图容器。
 */
class IconTextHolder {
    public ImageView icon;
    public TextView label;
}

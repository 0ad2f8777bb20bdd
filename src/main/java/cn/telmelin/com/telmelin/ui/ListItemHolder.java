/*
 * Caches the remove button, name text and icon of one list row for reuse.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的视图容器。
 */
class ListItemHolder {
    public View removeButton;
    public TextView nameText;
    ImageView icon;
}

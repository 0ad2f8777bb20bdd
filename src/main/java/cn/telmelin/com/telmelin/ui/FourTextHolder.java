/*
 * Caches the date, total, fore and back text views of one list row.
 */
package cn.telmelin.com.telmelin.ui;

import android.widget.TextView;

/**
 * 四个文本的视图容器。
 */
class FourTextHolder {
    public TextView dateText;
    public TextView totalText;
    public TextView foreText;
    public TextView backText;
}

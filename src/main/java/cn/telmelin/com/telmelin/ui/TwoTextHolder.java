/*
 * Caches the date and flow size text views of one list row.
 */
package cn.telmelin.com.telmelin.ui;

import android.widget.TextView;

/**
 * 两个文本的视图容器。
 */
class TwoTextHolder {
    public TextView dateText;
    public TextView flowSizeText;
}

/*
 * Plain holder that pairs a view with its list position and item id.
 */
package cn.telmelin.com.telmelin.widget;

import android.view.View;

class ItemHolder {

    public int position;
    public long itemId;
    public View view;

}

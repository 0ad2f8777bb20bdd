/*
 * Callback that WhiteListClickListener calls when removing an item leaves the adapter with no
 * items.
 */
package cn.telmelin.com.telmelin.ui;

public interface OnEmptyListener {
    void onEmpty();
}

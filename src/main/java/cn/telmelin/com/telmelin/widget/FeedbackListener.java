/*
 * Callback contract a host implements to hear when feedback items are shown, selected or removed
 * (by view id) and hidden.
 */
package cn.telmelin.com.telmelin.widget;

public interface FeedbackListener {

    void onShow();

    /**
     * 点击item
     */
    void onItemSelected(int viewId);

    /**
     * remove item
     */
    void onItemRemoved(int viewId);

    void onHide();

}

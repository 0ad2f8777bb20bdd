/*
 * Callback interface with one no-argument refresh hook for implementers.
 */
package cn.telmelin.com.telmelin;

public interface OnRefreshListener {
    public void refresh();
}

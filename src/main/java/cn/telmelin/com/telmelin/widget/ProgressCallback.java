/*
 * Single-method callback interface that signals completion through onCompleted, with no arguments
 * and no result.
 */
package cn.telmelin.com.telmelin.widget;

public interface ProgressCallback {
      abstract void onCompleted();
}

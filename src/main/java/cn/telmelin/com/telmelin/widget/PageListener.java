/*
 * Adds nothing to ViewPager's page-change callbacks. Any PageListener is therefore also an
 * OnPageChangeListener.
 */
package cn.telmelin.com.telmelin.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageListener extends OnPageChangeListener {

}

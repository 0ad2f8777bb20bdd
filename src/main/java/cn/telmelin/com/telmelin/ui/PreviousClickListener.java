/*
 * Moves the month pager back by one page when the left arrow is tapped, or shows a toast on the
 * first page.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.Toast;

import cn.telmelin.com.telmelin.GApplication;

import com.cmcm.flowmonitor.R;

class PreviousClickListener
        implements android.view.View.OnClickListener
{

    final MonthPagerAdapter adapter;

    PreviousClickListener(MonthPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // The current page is read fresh from the pager, so swipes between taps are taken into
        // account.
        int currentPosition = adapter.pager.getCurrentItem();
        // Page 0 has no earlier period, so a long toast is shown instead, and
        // setCurrentItem never gets -1.
        if (currentPosition == 0)
        {
            Toast.makeText(GApplication.getAppContext(), adapter.context.getString(R.string.no_left_slide), Toast.LENGTH_LONG).show();
        } else
        {
            adapter.pager.setCurrentItem(currentPosition - 1);
        }
    }
}

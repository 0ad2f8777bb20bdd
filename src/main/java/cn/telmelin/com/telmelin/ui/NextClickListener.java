/*
 * Moves the month pager forward by one page when the right arrow is tapped, or shows a toast on
 * the last page.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.Toast;

import cn.telmelin.com.telmelin.GApplication;

import com.cmcm.flowmonitor.R;

class NextClickListener
        implements android.view.View.OnClickListener
{

    final MonthPagerAdapter adapter;

    NextClickListener(MonthPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // The position is read from the pager at tap time, not stored, so it follows swipes too.
        int currentPosition = adapter.pager.getCurrentItem();
        // The last page is monthCount - 1; past it a long toast is shown instead of moving.
        if (currentPosition == adapter.monthCount - 1)
        {
            // The toast uses the application context, while the text comes from the adapter's
            // context.
            Toast.makeText(GApplication.getAppContext(), adapter.context.getString(R.string.no_right_slide), Toast.LENGTH_LONG).show();
        } else
        {
            adapter.pager.setCurrentItem(currentPosition + 1);
        }
    }
}

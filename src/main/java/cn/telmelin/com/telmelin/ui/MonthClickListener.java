/*
 * Opens the detailed data screen for one page of the month pager when that page's chart is tapped,
 * passing the page's day-to-flow map.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

import cn.telmelin.com.telmelin.AllDataActivity;

class MonthClickListener
        implements android.view.View.OnClickListener
    {

        final MonthPagerAdapter adapter;
        /**
         * This is the page index the listener was built for, so later taps still read that page's
         * map.
         */
        final int position;

        MonthClickListener(MonthPagerAdapter adapter,int i)
        {
            this.adapter = adapter;
            position = i;
        }

        @Override
        public void onClick(View view)
        {
            AllDataActivity.start(adapter.context, adapter.getMonthData(position), FlowAdapter.ViewType.MONTH, 1);
        }
    }

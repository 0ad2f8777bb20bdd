/*
 * onPageSelected only records the page and sets loaded. Only when scrolling later settles to idle
 * does the listener read that page's month and key bounds, pass them to the adapter's sort
 * setters, and call loadRange.
 */
package cn.telmelin.com.telmelin;

import android.support.v4.view.ViewPager;

/*
 * 月份翻页停止后按所选页重新加载列表。
 */
class MonthPageChangeListener implements ViewPager.OnPageChangeListener {
    MonthPageChangeListener(MonthActivity outer) {
        act = outer;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        act.loaded = true;
        act.selectedPage = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // loaded stops idle events that follow no new selection from reloading, and it is cleared
        // after each load so one selection triggers one reload.
        if (i == ViewPager.SCROLL_STATE_IDLE && act.loaded) {
            final int month = act.monthPagerAdapter.getMonth(act.selectedPage);
            final int startTime = act.monthPagerAdapter.getFirstKey(act.selectedPage);
            final int endTime = act.monthPagerAdapter.getLastKey(act.selectedPage);
            if(act.adapter != null){
                act.adapter.setForeSortType(month);
                act.adapter.setBackSortType(startTime);
                act.adapter.setTotalSortType(endTime);
            }
            act.loadRange(startTime, endTime);
            act.loaded = false;
        }
    }

    private final MonthActivity act;
}

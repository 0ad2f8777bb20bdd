/*
 * Captures the current time once and splits it into a one-based month, an hour of day and a
 * combined month-day number.
 */
package cn.telmelin.com.telmelin.util;

import java.util.Calendar;

public class DateSnapshot {

    public int monthDay = 0;

    public int month = 0;

    public int hour = 0;

    public long timeMillis = 0;

    public static DateSnapshot now() {
        final DateSnapshot snapshot = new DateSnapshot();
        Calendar calendar = Calendar.getInstance();
        snapshot.timeMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(snapshot.timeMillis);
        snapshot.month = calendar.get(Calendar.MONTH) + 1;
        snapshot.hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Month times 1000 plus day of month, so 7 March gives 3007. The value sorts
        // chronologically within a year, and toString then prints "3-3007:14" at 14:xx.
        snapshot.monthDay = 1000 * snapshot.month + calendar.get(Calendar.DAY_OF_MONTH);
        return snapshot;
    }

    @Override
    public String toString() {
        return String.format("%d-%d:%d", month, monthDay, hour);
    }

}

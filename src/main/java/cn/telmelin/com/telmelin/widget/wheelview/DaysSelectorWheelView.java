/*
 * A WheelView limited to 1..31 that also accepts the day as text.
 */
package cn.telmelin.com.telmelin.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel of the days of a month, 1 to 31.
 */
public class DaysSelectorWheelView extends WheelView {

    public DaysSelectorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setRange also puts the wheel on 1.
        setRange(1, 31);
    }

    /**
     * Turns the wheel to the day written in day; text that is not a number leaves it as it is.
     */
    public void setCurrentDay(String day) {
        try {
            // setCurrentItem clamps out-of-range numbers, so "0" gives 1 and "45" gives 31; day
            // must not be null.
            setCurrentItem(Integer.parseInt(day.trim()));
        } catch (NumberFormatException e) {
        }
    }

    public int getSelectedDay() {
        return getCurrentItem();
    }
}

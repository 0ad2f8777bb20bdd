/*
 * Formats chart values as grouped numbers with exactly one decimal and a trailing " $".
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.widget.chart.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class ChartValueFormatter implements ValueFormatter {
    final DayAppDataActivity activity;
    private DecimalFormat format;

    public ChartValueFormatter(DayAppDataActivity activity) {
        this.activity = activity;
        // For example, 1234.5 gives "1,234.5 $" and 0 gives "0.0 $".
        format = new DecimalFormat("###,###,###,##0.0");
    }


    @Override
    public String format(float value) {
        return format.format(value) + " $";
    }
}

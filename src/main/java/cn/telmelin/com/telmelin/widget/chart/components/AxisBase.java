/*
 * Holds an axis's on/off switch and value formatter as plain state; an axis starts enabled, and
 * getValueFormatter returns null until a formatter is set.
 */
package cn.telmelin.com.telmelin.widget.chart.components;

import cn.telmelin.com.telmelin.widget.chart.formatter.ValueFormatter;

/**
 * An axis of a chart: whether it is drawn and how its values are written.
 */
public class AxisBase {
    private boolean enabled = true;
    private ValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

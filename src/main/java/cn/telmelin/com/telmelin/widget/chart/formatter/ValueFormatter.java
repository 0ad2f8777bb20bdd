/*
 * BarRenderer and drawStackValue call it for each value they label.
 */
package cn.telmelin.com.telmelin.widget.chart.formatter;

/**
 * Turns a chart value into the text drawn for it.
 */
public interface ValueFormatter {
    String format(float value);
}

/*
 * Wraps one value in a one-element array, so getVal returns that value unchanged.
 */
package cn.telmelin.com.telmelin.widget.chart.data;

/**
 * A single-value line point. Callers also hand in one int of theirs (a colour or an encoded
 * date), which the chart does not draw.
 */
public class ChartEntry2 extends ChartEntry {

    public ChartEntry2(float val, int xIndex, int data) {
        super(new float[]{val}, xIndex);
    }
}

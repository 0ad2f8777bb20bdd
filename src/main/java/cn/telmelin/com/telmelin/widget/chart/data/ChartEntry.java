/*
 * Stores stacked values and their x slot; BarRenderer draws each value as a segment and uses the
 * sum for the whole-stack label.
 */
package cn.telmelin.com.telmelin.widget.chart.data;

/**
 * One point or bar of a chart at xIndex; a bar may stack several values.
 */
public class ChartEntry {
    private final float[] vals;
    private final int xIndex;

    public ChartEntry(float[] vals, int xIndex) {
        this.vals = vals;
        this.xIndex = xIndex;
    }

    public float[] getVals() {
        return vals;
    }

    /**
     * The sum of the stacked values.
     */
    public float getVal() {
        // Summed on each call; an empty array gives 0, and values {2, 3} give 5.
        float sum = 0f;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }

    public int getXIndex() {
        return xIndex;
    }
}

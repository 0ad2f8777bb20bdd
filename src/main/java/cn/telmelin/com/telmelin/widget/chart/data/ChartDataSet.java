/*
 * Holds one series' entry list and fill flag; both renderers iterate getEntries, and LineRenderer
 * checks isFilled.
 */
package cn.telmelin.com.telmelin.widget.chart.data;

import java.util.List;

/**
 * The entries of one line or bar series with its label and whether the area below it is filled.
 */
public class ChartDataSet {
    private final List<? extends ChartEntry> entries;
    private final String label;
    private boolean filled;

    public ChartDataSet(List<? extends ChartEntry> entries, String label) {
        // The list is kept as given, not copied, so later changes to it show on the next draw.
        this.entries = entries;
        this.label = label;
    }

    public List<? extends ChartEntry> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * Writes the same flag as setFilled.
     */
    public void setDrawFilled(boolean filled) {
        this.filled = filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public boolean isFilled() {
        return filled;
    }
}

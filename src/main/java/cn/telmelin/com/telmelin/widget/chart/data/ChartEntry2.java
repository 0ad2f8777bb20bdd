package cn.telmelin.com.telmelin.widget.chart.data;

/**
 * A single-value line point that carries one int of its caller's (a colour or an encoded date).
 */
public class ChartEntry2 extends ChartEntry {
    private final int data;

    public ChartEntry2(float val, int xIndex, int data) {
        super(new float[]{val}, xIndex);
        this.data = data;
    }
}

/*
 * Adds a top or bottom placement to AxisBase's state, which stays BOTTOM until setPosition is
 * called.
 */
package cn.telmelin.com.telmelin.widget.chart.components;

/**
 * The x axis, drawn above or below the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}

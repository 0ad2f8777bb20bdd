/*
 * SpeedDashboard's tick layer asks it for the labels of 0, 10, through 80.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

/**
 * Gives the text drawn beside a scale tick of the dashboard.
 */
public abstract class ScaleLabelFormatter {

    public abstract String getLabel(int value);
}

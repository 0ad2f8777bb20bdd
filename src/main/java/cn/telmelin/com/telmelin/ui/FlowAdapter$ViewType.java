package cn.telmelin.com.telmelin.ui;

/**
 * Period given to a FlowAdapter at construction: DAY or MONTH.
 */
public enum FlowAdapter$ViewType {
        DAY, MONTH;
    }

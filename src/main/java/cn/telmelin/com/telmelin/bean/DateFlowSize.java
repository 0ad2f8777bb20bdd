/*
 * Pairs a date string with a flow-size string and an index; toString prints only the date and
 * size.
 */
package cn.telmelin.com.telmelin.bean;

/**
 * 日期对应的流量大小
 * 
 */
public class DateFlowSize {

    public String date;

    public String flowSize;

    public int index;

    @Override
    public String toString() {
        return "date:" + this.date + " flowSize:" + this.flowSize;
    }
}

/*
 * An integer range from start to end with a count, printed as start ~ end,count:n.
 */
package cn.telmelin.com.telmelin.bean;

public class UsageRange {

    public int start;

    public int end;

    public int count;

    @Override
    public String toString() {
        return this.start + " ~ " + end + ",count:" + count;
    }

}

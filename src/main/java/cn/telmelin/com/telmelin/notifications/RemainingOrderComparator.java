/*
 * Orders FlowData records by mobile bytes from largest to smallest, returning -1 when the left
 * record has more; it sorts the apps left over after the alert's shown apps are taken out.
 */
package cn.telmelin.com.telmelin.notifications;

import cn.telmelin.com.telmelin.bean.FlowData;

import java.util.Comparator;

class RemainingOrderComparator implements Comparator
{
	
	final  TrafficNotifier outer;
	
	RemainingOrderComparator(TrafficNotifier outer)
	{
		this.outer = outer;
	}
	
    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareData((FlowData)lhs, (FlowData)rhs);
    }

    public int compareData(FlowData data1, FlowData data2) {
        return (data1.getMobileBytes() - data2.getMobileBytes()) > 0 ? -1 
                : (data1.getMobileBytes() - data2.getMobileBytes()) < 0 ? 1 : 0 ;
    }
}

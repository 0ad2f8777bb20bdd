/*
 * Sorts FlowData records by mobile bytes in descending order, so the heaviest apps come first and
 * survive when the alert list is trimmed to five; equal counts compare as 0.
 */
package cn.telmelin.com.telmelin.notifications;

import cn.telmelin.com.telmelin.bean.FlowData;

import java.util.Comparator;

class ThiefOrderComparator implements Comparator
{
	final  TrafficNotifier outer;
	
	ThiefOrderComparator(TrafficNotifier outer)
	{
		this.outer = outer;
	}
	
	@Override
	public int compare(Object lhs, Object rhs)
	{
		return compareData((FlowData) lhs, (FlowData) rhs);
	}

	public int compareData(FlowData data1, FlowData data2) {
		return (data1.getMobileBytes() - data2.getMobileBytes()) > 0 ? -1 
                : (data1.getMobileBytes() - data2.getMobileBytes()) < 0 ? 1 : 0 ;
	}
}

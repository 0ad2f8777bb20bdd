/*
 * Keeps a list row's three TextViews, stored as the row view's tag, so reused rows skip view
 * lookups.
 */
package cn.telmelin.com.telmelin.ui.vendor;

import android.widget.TextView;

class HistoryItemHolder
{
	public TextView	timeView	= null;
	public TextView	netView		= null;
	public TextView	numberView	= null;
}

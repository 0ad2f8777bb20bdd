/*
 * Adapts a list of ShareItem entries for a list view, showing each entry's icon and title in an
 * about_item_layout row. With showAll false, the constructor drops a TYPE_MORE entry from its own
 * copy of the list and leaves the caller's list unchanged.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.share.ShareHelper;
import cn.telmelin.com.telmelin.share.ShareItem;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;

public class AboutShareAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList items;

	private Context context;
	private boolean showAll = false;

	public AboutShareAdapter(Context context, List<ShareItem> items, boolean showAll)
	{
		this.context = context;
		// Copies the caller's list, so removing an entry below doesn't alter the caller's list.
		this.items = new ArrayList(items);
		if (!showAll)
		{
			// When showAll is false, only the first TYPE_MORE item is removed; any later ones
			// stay.
			for (int i = 0; i < this.items.size(); i++)
			{
				if (((ShareItem) this.items.get(i)).type == ShareHelper.TYPE_MORE)
				{
					this.items.remove(i);
					break;
				}
			}
		}
		this.showAll = showAll;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		if (items == null)
			return 0;
		return items.size();
	}

	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	public ShareItem getItemAt(int position)
	{
		// Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1.
		return (ShareItem) items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		IconTextHolder holder;
		// Inflates the row and looks up its two views only for new rows; recycled rows reuse the
		// holder stored in the tag.
		if(convertView == null){
			holder = new IconTextHolder();
			convertView = inflater.inflate(R.layout.about_item_layout, null);
			holder.label = (TextView)convertView.findViewById(R.id.text);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else {
			holder = (IconTextHolder) convertView.getTag();
		}
		ShareItem item = getItemAt(position);
		// The icon drawable is set as the view background, not as the image content.
		holder.icon.setBackgroundDrawable(item.icon);
		holder.label.setText(item.title);
		return convertView;
	}

}

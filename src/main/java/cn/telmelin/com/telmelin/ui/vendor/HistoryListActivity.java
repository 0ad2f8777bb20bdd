/*
 * Lists the sorted traffic snapshots from TrafficStore, with a note showing LocalStorage's total
 * count. A row tap shows a short toast with that item's string form. onClickRefresh reloads the
 * snapshots and replaces the adapter. createIntent and start let other screens open it.
 */
package cn.telmelin.com.telmelin.ui.vendor;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telmelin.com.telmelin.traffic.TrafficStore;
import cn.telmelin.com.telmelin.storage.LocalStorage;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;

public class HistoryListActivity extends ListActivity
{
	TextView							noteView		= null;

	/**
	 * Builds an explicit intent for this activity that start sends through the given context.
	 */
	public static Intent createIntent(Context context)
	{
		Intent intent = new Intent();
		intent.setClass(context, HistoryListActivity.class);
		return intent;
	}

	public static void start(Context context)
	{
		context.startActivity(createIntent(context));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historylistactivity);
		noteView = (TextView) findViewById(R.id.note);
		// The adapter gets the snapshot list taken at creation time. Later changes show only after
		// onClickRefresh builds a new adapter.
		setListAdapter(new HistoryListAdapter(this, TrafficStore.getInstance().getSortedSnapshots()));
		// Prefixing with an empty string turns the count into text, so setText gets a string and
		// not a resource id.
		noteView.setText("" + LocalStorage.getInstance().getAllCounts());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// Short toast with the item's string form.
		Toast.makeText(this, String.valueOf(getListAdapter().getItem(position)), Toast.LENGTH_SHORT).show();
	}

	/**
	 * This refresh method takes a View, so it can be wired as a layout click handler; it rebuilds
	 * the adapter rather than updating the old one.
	 */
	public void onClickRefresh(View view)
	{
		ArrayList snapshots = TrafficStore.getInstance().getSortedSnapshots();
		System.out.println("onClickRefresh: " + snapshots.size());
		setListAdapter(new HistoryListAdapter(this, snapshots));
	}
}

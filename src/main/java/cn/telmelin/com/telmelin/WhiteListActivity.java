/*
 * Shows the trust list. onCreate sets the layout and, through onDataChanged and initViews,
 * attaches an empty adapter and an empty-state listener. Each onResume sets the title and runs
 * WhiteListLoadTask, so the list reloads every time the screen returns.
 */
package cn.telmelin.com.telmelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.telmelin.com.telmelin.ui.WhiteListDataAdapter;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;

public class WhiteListActivity extends BaseActivity {

	ListView listView;
	WhiteListDataAdapter adapter;
	View emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white_list);
		// onDataChanged only calls initViews, so the list and adapter are built once, before the
		// first onResume loads data.
		onDataChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list after any screen opened on top
		// of it closes.
		loadWhiteList();
	}

	private void onDataChanged() {
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		emptyView = findViewById(R.id.no_white_list_view);
		listView = (ListView)findViewById(R.id.listview);
		adapter = new WhiteListDataAdapter(this,new ArrayList());
		listView.setAdapter(adapter);
		adapter.setEmptyListener(
				new WhiteListEmptyStateListener(this)
		);
	}

	private void loadWhiteList(){
		setTitleText(getString(R.string.trust_list_title));
		WhiteListLoadTask task = new WhiteListLoadTask(this);
		task.execute();
	}

	@Override
	protected void onBackAction() {
		finish();
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	protected String getPageName() {
		return "WhiteList_View";
	}

	/**
	 * Starts the screen without a source extra or a result request.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, WhiteListActivity.class);

		context.startActivity(intent);
	}

	public static void start(Context context, int requestCode, int source) {
		Intent intent = new Intent(context, WhiteListActivity.class);
		intent.putExtra(":source", source);
		// The screen only starts when context is an Activity, because startActivityForResult needs
		// one; any other context starts nothing.
		if(context instanceof  Activity){
			((Activity)context).startActivityForResult(intent, requestCode);

		}
	}
}

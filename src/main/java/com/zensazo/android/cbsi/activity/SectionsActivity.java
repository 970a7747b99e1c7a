/*
 * Builds the Sections list from the records Utility keeps, with no download, and lets
 * SectionsListAdapter draw and highlight the rows. refresh() only redraws the same listData, and
 * back() leaves navigation to the Sections group.
 */
package com.zensazo.android.cbsi.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.group.SectionsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.SectionsListAdapter;
import com.zensazo.android.techrepublic.R;

/**
 * Root of the Sections tab (1): the sections of the app's resources. A tap opens the section's
 * listing.
 */
public class SectionsActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.SectionsActivity";
	private static SectionsActivity instance;

	public static String getUniqueId() {
		return uniqueId;
	}

	public static SectionsActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sections);
		// 1 is the Sections tab's index, used by this screen's navigation.
		setTabIndex(1);
		instance = this;
		Utility.trackPageView("/Sections");
		Utility.onFlurryPageView();
		Utility.removeSearchBarLayout();
		SectionsActivityGroup.getGroup().addTitleStr("Sections");
		Utility.setTitle("Sections");
		listView = (ListView) findViewById(R.id.sections_list);
		// Null removes the divider lines between rows.
		listView.setDivider(null);
		listData = Utility.getSectionsRecord();
		listAdapter = new SectionsListAdapter(this, listData);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			// Every change of scroll state, including the start of a drag, resets the adapter's
			// selected-row look.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				((SectionsListAdapter) listAdapter).initCurrentSelItemUI();
			}
		});
	}

	@Override
	public void refresh() {
		super.refresh();
		// Nothing is fetched here; the rows are redrawn from whatever listData already holds.
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void back() {
		SectionsActivityGroup.getGroup().back();
	}
}

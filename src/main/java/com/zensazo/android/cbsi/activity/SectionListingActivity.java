/*
 * Lists the articles of one section, picked by the KEY_SELECT_INDEX extra from
 * Utility.getSectionsRecord(), as a child screen of the sections group. It keeps two data lists
 * with their own adapters, latest and most popular, and the inherited isOrderByLatest decides
 * which adapter the scroll listener resets. Utility.setSortOptionsLayout wires the two sort
 * buttons, and switching to a list that is still empty starts a download. Every download runs
 * Utility.getSectionListingFromServers on a background thread behind a progress dialog attached to
 * the parent group.
 */
package com.zensazo.android.cbsi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.group.SectionsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.ArticlesListAdapter;
import com.zensazo.android.cbsi.domain.Section;
import com.zensazo.android.techrepublic.R;

import java.util.ArrayList;

public class SectionListingActivity extends CustomActivity{
	private static SectionListingActivity instance;
	private Section belongSection;
	private Button popularBtn;
	private Button latestBtn;
	private final static String uniqueId = "com.zensazo.android.bnet.activity.SectionListingActivity";
	public static String getUniqueId(){
		return uniqueId;
	}
	private int sectionIndex;
	public static SectionListingActivity getInstance(){
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.section_listing);
		// 1 is the index SearchActivity maps to SectionsActivityGroup, the group this screen
		// reports to.
		setTabIndex(1);
		instance = this;
		Utility.trackPageView("/SectionListing");
		Utility.onFlurryPageView();
		Utility.removeSearchBarLayout();
		Intent intent = getIntent();
		sectionIndex = intent.getExtras().getInt("KEY_SELECT_INDEX");
		// The index must fall inside the section list, otherwise get throws and the screen is
		// never built.
		belongSection = Utility.getSectionsRecord().get(sectionIndex);
		
		SectionsActivityGroup.getGroup().addTitleStr(belongSection.getSectionName());
		Utility.setTitle(belongSection.getSectionName());
		
		popularBtn = (Button)findViewById(R.id.section_listing_sort_option_popular);
		latestBtn = (Button)findViewById(R.id.section_listing_sort_option_latest);
		Utility.setSortOptionsLayout(this, popularBtn, latestBtn);
		
		listView = (ListView) findViewById(R.id.section_content_list);
		listView.setDivider(null);
		listData = new ArrayList<>();
		listAdapter = new ArticlesListAdapter(this,listData, tabIndex, getUniqueId());
		popularListData = new ArrayList<>();
		popularListAdapter = new ArticlesListAdapter(this,popularListData, tabIndex, getUniqueId());
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(isOrderByLatest){
					((ArticlesListAdapter)listAdapter).initCurrentSelItemUI();
				}else{
					((ArticlesListAdapter)popularListAdapter).initCurrentSelItemUI();
				}
			}
			
		});
		// Runs only after the views and both adapters exist, so the first download has lists to
		// fill.
		refresh();
	}
	protected void back() {
		SectionsActivityGroup.getGroup().back();
	}
	public void refresh() {
		super.refresh();
		showDownloadDialog(getResources().getString(R.string.download_dialog_msg));
		currentThread = new Thread(){
			public void run(){
				currentThreadId = this.getId();
				Utility.getSectionListingFromServers(belongSection,SectionListingActivity.this,currentThreadId);
				// The worker closes the dialog when the fetch returns.
				dismissDownloadDialog();
			}
		};
		currentThread.start();
	}
	// The dialog is attached to the parent activity group
	@Override
	protected void showDownloadDialog(String msg) {
		downloadDialog=ProgressDialog.show(getParent(), getResources().getString(R.string.download_dialog_title), msg);
	}
	@Override
	public void showListByLatest() {
		listView.setAdapter(listAdapter);
		// A list is fetched only while it is empty, e.g. switching to popular downloads once, and
		// switching back to a latest list that already has rows downloads nothing.
		if(listData.size() == 0){
			refresh();
		}
	}
	@Override
	public void showListMostPopular() {
		listView.setAdapter(popularListAdapter);
		if(popularListData.size() == 0){
			refresh();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		Utility.startFlurrySession(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		Utility.endFlurrySession(this);
	}

}

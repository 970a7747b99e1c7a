/*
 * Shows the articles of one blog inside the blogs tab, keeping the latest and most popular results
 * in separate lists and adapters. onCreate takes the blog name and directory from the intent
 * extras, sets the group title and calls refresh. refresh downloads the listing for that directory
 * on a worker thread behind a progress dialog. The two show methods swap the visible adapter and
 * download only when the chosen list is empty. onResume recolors the list from the high-contrast
 * preference.
 */
package com.zensazo.android.cbsi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.group.BlogsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.ArticlesListAdapter;
import com.zensazo.android.techrepublic.R;

import java.util.ArrayList;

/**
 * 	
 * 	BlogListingActivity class handles Blog Listings.
 */

public class BlogListingActivity extends CustomActivity {

	private static BlogListingActivity instance;
	
	private static final String uniqueId = "com.zensazo.android.bnet.activity.BlogListingActivity";
	
	/**
	 * The name is used only for titles, while the directory is what the server request receives.
	 */
	private String blogName;
	private String blogDirectory;
	private int blogIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.blog_listing);
				
		//tab index
		setTabIndex(2);
		
		//singleton instance
		instance = this;

		//track view
		Utility.trackPageView("/BlogListing");	
		Utility.onFlurryPageView();
		
		//remove search bar layout
		Utility.removeSearchBarLayout();
			
		//set dynamic blog name
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle is required: an intent without extras makes getExtras return null, and
        // these reads throw.
        blogIndex = bundle.getInt("KEY_SELECT_INDEX");
        blogName = bundle.getString("KEY_PROPERTY_NAME");
        blogDirectory = bundle.getString("KEY_PROPERTY_DIRECTORY");
        BlogsActivityGroup.getGroup().addTitleStr(blogName);
        Utility.setTitle(blogName);

		//initialize list view and adapter
		listView = (ListView)this.findViewById(R.id.blog_content_list);	
		listView.setDivider(null);
		
		listData = new ArrayList<>();
		listAdapter = new ArticlesListAdapter(this, listData, tabIndex, uniqueId);                
		
		popularListData = new ArrayList<>();
		popularListAdapter = new ArticlesListAdapter(this, popularListData, tabIndex, uniqueId);
		
		// The latest adapter is attached first here, whereas the author listing starts on most
		// popular.
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Resets the selected-row UI only on the adapter that matches the current
				// isOrderByLatest value.
				if(isOrderByLatest)
				{
					((ArticlesListAdapter)listAdapter).initCurrentSelItemUI();					
				}
				else
				{
					((ArticlesListAdapter)popularListAdapter).initCurrentSelItemUI();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	
        //refresh
        refresh();	
	}
	
	/**
	 * return the unique id
	 */
	public static String getUniqueId()
	{
		return uniqueId;
	}
	
	/**
	 * return the singleton instance
	 */
	public static BlogListingActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void back() 
	{
		BlogsActivityGroup.getGroup().back();
	}

	@Override
	public void refresh() 
	{
		super.refresh();
	
		showDownloadDialog(this.getResources().getString(R.string.download_dialog_msg));

		currentThread = new Thread()
		{
			@Override
			public void run() 
			{
				// The worker stores its own id in currentThreadId and passes it to the fetch along
				// with blogDirectory.
				currentThreadId = getId();				
				Utility.getBlogListingFromServers(blogDirectory, BlogListingActivity.this, currentThreadId);		
				// Called from the worker thread once the fetch returns.
				dismissDownloadDialog();
			}
		};
		currentThread.start(); 	
	}

	@Override
	protected void showDownloadDialog(String msg) 
	{
		// Shown on getParent(), the activity hosting this screen.
		downloadDialog =  ProgressDialog.show(this.getParent(), this.getResources().getString(R.string.download_dialog_title), msg);
	}

	@Override
	public void showListByLatest() 
	{
		// Downloads only for an empty list. For example, after both lists are filled, switching
		// the sort order just swaps adapters.
		listView.setAdapter(listAdapter);
		
		//refresh
		if(listData.size()==0)
			refresh();
	}

	@Override
	public void showListMostPopular() 
	{
		listView.setAdapter(popularListAdapter);
		
		//refresh
		if(popularListData.size()==0)
			refresh();
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
		// A missing high_contrast key reads as false, so the list defaults to the gray background.
		// Only the list view is recolored here.
		boolean high_contrast = prefs.getBoolean("high_contrast", false);
        if (high_contrast) 
        {           
            listView.setBackgroundColor(getResources().getColor(R.color.white));            
        } 
        else 
        {            
            listView.setBackgroundColor(getResources().getColor(R.color.gray_bg));            
        }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed in onStop.
		Utility.startFlurrySession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Utility.endFlurrySession(this);
	}
}

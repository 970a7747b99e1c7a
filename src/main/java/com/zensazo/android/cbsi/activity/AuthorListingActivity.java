/*
 * Shows one author's articles inside the authors tab, keeping the most popular and the latest
 * results in separate data lists and adapters. onCreate reads the author from the intent extras,
 * sets the group title, wires the sort buttons and calls refresh. refresh fetches on a worker
 * thread behind a progress dialog. showListByLatest and showListMostPopular swap the adapter and
 * fetch only when the chosen list is still empty. onResume sends a Tealium view event and recolors
 * the screen from the high-contrast preference.
 */
package com.zensazo.android.cbsi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.group.AuthorsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.ArticlesListAdapter;
import com.zensazo.android.techrepublic.R;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *	Author Listing Activity. 
 */
public class AuthorListingActivity extends CustomActivity {

	/**
	 * Set in onCreate so that getInstance returns the most recently created screen; it is null
	 * until then.
	 */
	private static AuthorListingActivity instance;
	
	private static final String uniqueId = "com.zensazo.android.bnet.activity.AuthorListingActivity";
	
	//author index
	private int authorIndex;
	
	//author order by: latest/most popular
	private Button latestBtn;
	private Button popularBtn;
	
	//author name
	private String authorName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.author_listing);
				
		//tab index
		setTabIndex(6);
		
		//initialize singleton instance
		instance = this;

		//track view
		Utility.trackPageView("/AuthorListing");
		Utility.onFlurryPageView();
	    
	    //remove search bar layout
		Utility.removeSearchBarLayout();
				
		//default is order by most popular
		isOrderByLatest = false;
		
		//set dynamic author name
        Intent intent = getIntent();
        // getExtras is used without a null check, so the starting intent must carry
        // KEY_SELECT_INDEX and KEY_PROPERTY_NAME; without extras the next line throws.
        Bundle bundle = intent.getExtras();
        authorIndex = bundle.getInt("KEY_SELECT_INDEX");
        authorName = bundle.getString("KEY_PROPERTY_NAME");
        AuthorsActivityGroup.getGroup().addTitleStr(authorName);
        Utility.setTitle(authorName);
        
		//set sort option layout
		popularBtn =  (Button)this.findViewById(R.id.author_listing_sort_option_popular);
		latestBtn	  = (Button)this.findViewById(R.id.author_listing_sort_option_latest);
		Utility.setSortOptionsLayout(this, popularBtn, latestBtn);
		
		//initialize list view and adapter
		listView = (ListView)this.findViewById(R.id.author_listing_list);
		listView.setDivider(null);
		// Each sort order owns its data list and adapter, so switching order keeps rows already
		// loaded. The popular adapter is attached first to match isOrderByLatest being false.
		listData = new ArrayList<>();
		listAdapter = new ArticlesListAdapter(this, listData, tabIndex, uniqueId);
		popularListData = new ArrayList<>();
		popularListAdapter = new ArticlesListAdapter(this, popularListData, tabIndex, uniqueId);
		listView.setAdapter(popularListAdapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// When the scroll state changes, only the adapter for the current sort order has
				// its selected-row UI reset.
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	
        //refresh
        refresh();	
        
	}
	
	public static String getUniqueId()
	{
		return uniqueId;
	}
	
	public static AuthorListingActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void back() 
	{
		AuthorsActivityGroup.getGroup().back();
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
		    	// with this activity.
		    	currentThreadId = getId();		    	
		    	Utility.getAuthorListingFromServers(authorName, AuthorListingActivity.this, currentThreadId);		    	
		    	// Runs on the worker thread after the fetch call returns.
		    	dismissDownloadDialog();
		    }
		};
		currentThread.start(); 	
	}

	@Override
	protected void showDownloadDialog(String msg) 
	{
		// The dialog is shown on getParent(), the activity hosting this screen, not on this
		// activity.
		downloadDialog =  ProgressDialog.show(this.getParent(), this.getResources().getString(R.string.download_dialog_title), msg);
	}

	@Override
	public void showListByLatest() 
	{
		// A download happens only when the latest list is empty. For example, once both lists are
		// loaded, toggling the sort order just swaps adapters.
		listView.setAdapter(listAdapter);
		
		//refresh
		if(listData.size()==0)
		{
			refresh();
		}
	}

	@Override
	public void showListMostPopular() 
	{
		listView.setAdapter(popularListAdapter);
		
		//refresh
		if(popularListData.size()==0)
		{
			refresh();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The map is built on each resume, and the anonymous subclass reads authorName, which
		// onCreate has already set.
		HashMap<String, String> utag_data = new HashMap<String, String>() {{
	        put("siteCode", "techrepublic");
	        put("sitePrimaryRsid", "YOUR_REPORT_SUITE_ID");
	        put("siteType", "native app");
	        put("siteSection", "editorial");
	        put("siteHier", "editorial");
	        put("pageType", "author_list");
	        put("screenName", "/authors");
	        put("articleAuthorName", authorName);
	    }
	    };	    
	    
	    Tealium.track(this, utag_data, "view");
		
		//set background color.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());
		
		LinearLayout wrapper = (LinearLayout)this.findViewById(R.id.author_wrapper);
		LinearLayout container = (LinearLayout)this.findViewById(R.id.author_listing_layout);
		
		// The preferences come from MainTab; a missing high_contrast key reads as false, which
		// gives all three views the gray background.
		boolean high_contrast = prefs.getBoolean("high_contrast", false);
        if (high_contrast) 
        {           
            listView.setBackgroundColor(getResources().getColor(R.color.white));      
            wrapper.setBackgroundColor(getResources().getColor(R.color.white));
            container.setBackgroundColor(getResources().getColor(R.color.white));
        } 
        else 
        {            
            listView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            wrapper.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            container.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            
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

/*
 * Lists all authors in the authors tab. It loads them from a local database when a server refresh
 * already happened today, and from the server otherwise. The date of the last refresh is kept in a
 * private preferences file. refresh writes today's date there, then fetches on a worker thread
 * behind a progress dialog. onResume reports a Tealium view event.
 */
package com.zensazo.android.cbsi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.group.AuthorsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.AuthorsListAdapter;
import com.zensazo.android.cbsi.domain.Author;
import com.zensazo.android.techrepublic.R;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 	Displays the list of authors.
 */
public class AuthorsActivity extends CustomActivity {

	/**
	 * Assigned in onCreate; getInstance returns null before the first onCreate.
	 */
	private static AuthorsActivity instance;

	private static final String uniqueId = "com.zensazo.android.bnet.activity.AuthorsActivity";

	/**
	 * Opened in onCreate before refresh can run, because refresh writes through it.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.authors);

		//tab index
		setTabIndex(6);

		//singleton instance
		instance = this;

		//track view
		Utility.trackPageView("/Authors");
		Utility.onFlurryPageView();

		//remove search bar layout
		Utility.removeSearchBarLayout();

		//set group title string
		AuthorsActivityGroup.getGroup().addTitleStr("Authors");

		//set title
		Utility.setTitle("Authors");    

		//initialize list and adapter
		listView = (ListView)this.findViewById(R.id.authors_list);
		listView.setDivider(null);
		listData = new ArrayList<>();
		
		// The stored value is the date string of the last server refresh.
		sharedPreferences = getSharedPreferences("TECH_REPUBLIC_AUTHORS_REFRESH", Context.MODE_PRIVATE);
		// The dates are compared as strings from Utility.getCurrentDate. A stored value equal to
		// today's string reads from the database, and any other value goes to the server.
		String lastRefreshTime = sharedPreferences.getString("TECH_REPUBLIC_AUTHORS_REFRESH_TIME", "");
		
		//reuse cached authors if already refreshed today
		if(lastRefreshTime.equals(Utility.getCurrentDate()))
		{			
			List<Author> authors = Utility.getAuthorsFromDB(this);
			// A null or empty database result also falls back to a server refresh.
			if(authors != null && authors.size() > 0)
			{
				setTemporaryListData(authors);
				updateListData();
			}
			else
			{
				//refresh
				refresh();
			}
		}
		else
		{
			//refresh
			refresh();
		}

		// The adapter is created after the cache-or-refresh branch and wraps the same listData
		// instance that those calls fill.
		listAdapter = new AuthorsListAdapter(this, listData);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			// Resets the adapter's selected-row UI whenever the scroll state changes.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				((AuthorsListAdapter)listAdapter).initCurrentSelItemUI();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});	
	}

	/**
	 * get the unique id
	 */
	public static String getUniqueId()
	{
		return uniqueId;
	}

	/**
	 * get the activity instance 
	 */
	public static AuthorsActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void back() 
	{
		AuthorsActivityGroup.getGroup().back();        
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		HashMap<String, String> utag_data = new HashMap<String, String>() {{
	        put("siteCode", "techrepublic");
	        put("sitePrimaryRsid", "YOUR_REPORT_SUITE_ID");
	        put("siteType", "native app");
	        put("siteSection", "editorial");
	        put("siteHier", "editorial");
	        put("pageType", "author_roll");
	        put("screenName", "/authors");
	    }
	    };	    
	    
	    Tealium.track(this, utag_data, "view");
		
	}

	@Override
	public void refresh() 
	{
		super.refresh();
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
        // Today's date is saved before the download starts, and commit writes it synchronously.
        editor.putString("TECH_REPUBLIC_AUTHORS_REFRESH_TIME", Utility.getCurrentDate());
        editor.commit();

		showDownloadDialog(this.getResources().getString(R.string.download_dialog_msg));

		//activate thread
		currentThread = new Thread()
		{
			@Override
			public void run() 
			{				
				currentThreadId = getId();
				// Runs on the worker thread, and the progress dialog closes after this call
				// returns.
				Utility.getAuthorsFromServer(AuthorsActivity.this,currentThreadId);
				dismissDownloadDialog();
			}
		};
		currentThread.start(); 	
	}

	@Override
	protected void showDownloadDialog(String msg) 
	{
		// Shown on the hosting parent activity, as in the other listing screens.
		downloadDialog =  ProgressDialog.show(this.getParent(), this.getResources().getString(R.string.download_dialog_title), msg);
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

/*
 * Lists blogs for tab index 2, reading the local cache when it was last refreshed on the current
 * date and otherwise fetching from the server on a background thread. The date of the last refresh
 * is kept in private SharedPreferences and written by refresh. listView, listData, listAdapter,
 * currentThread and the dialog come from CustomActivity and are set up here before use. The static
 * instance points to the most recently created activity.
 */
package com.zensazo.android.cbsi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.group.BlogsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.BlogsListAdapter;
import com.zensazo.android.cbsi.domain.Blog;
import com.zensazo.android.techrepublic.R;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlogsActivity extends CustomActivity
{
	private static final String uniqueId = "com.zensazo.android.bnet.activity.BlogsActivity";
	/**
	 * Set in onCreate to the latest instance; it is null before the first onCreate.
	 */
	private static BlogsActivity instance;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blogs);
		setTabIndex(2);
		instance = this;

		Utility.trackPageView("/Blogs");
		Utility.onFlurryPageView();
		Utility.removeSearchBarLayout();
		BlogsActivityGroup.getGroup().addTitleStr("Blogs");
		Utility.setTitle("Blogs");
		listView = (ListView) findViewById(R.id.blogs_list);
		listView.setDivider(null);
		listData = new ArrayList<>();
		sharedPreferences = getSharedPreferences("TECH_REPUBLIC_BLOGS_REFRESH", Context.MODE_PRIVATE);

		String lastRefreshTime = sharedPreferences.getString("TECH_REPUBLIC_BLOGS_REFRESH_TIME", "");

		// reuse the cached blogs only if they were refreshed today
		if (lastRefreshTime.equals(Utility.getCurrentDate()))
		{
			// A null or empty cache still triggers refresh, even when today's date is stored.
			List<Blog> blogs = Utility.getBlogsFromDB(this);
			if (blogs == null || blogs.size() <= 0)
			{
				refresh();
			}
			else
			{
				setTemporaryListData(blogs);
				updateListData();
			}
		}
		else
		{
			refresh();
		}

		// The adapter wraps listData whether it was filled from the cache or a refresh thread is
		// still running.
		listAdapter = new BlogsListAdapter(this, listData);
		listView.setAdapter(listAdapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			// Every scroll state change tells the adapter to reset its selected-item UI.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				((BlogsListAdapter) listAdapter).initCurrentSelItemUI();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});

	}

	public static String getUniqueId()
	{
		return uniqueId;
	}

	public static BlogsActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void back()
	{
		BlogsActivityGroup.getGroup().back();

	}

	@Override
	protected void onResume() {
	    super.onResume();
	    
        final HashMap<String, String> utag_data = new HashMap<String, String>() {{
			put("siteCode","techrepublic");
			put("sitePrimaryRsid", "cbsitechrepublicapp");
			put("siteType", "native app");
			put("siteSection", "editorial");			
			put("siteHier", "editorial");
			put("pageType", "blog_roll");
			put("screenName", "/blog");
        }};
        
        Tealium.track(this, utag_data, "view");
	}
	
	/**
	 * Today's date is saved before the fetch thread starts, so later calls to onCreate on the same
	 * date read the cache whatever the fetch returns.
	 */
	@Override
	public void refresh()
	{
		super.refresh();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("TECH_REPUBLIC_BLOGS_REFRESH_TIME", Utility.getCurrentDate());
		editor.commit();
		showDownloadDialog(getResources().getString(R.string.download_dialog_msg));
		currentThread = new Thread()
		{
			@Override
			public void run()
			{
				// The worker stores its own thread id, passes it to getBlogsFromServer and closes
				// the dialog from this thread once the fetch returns.
				currentThreadId = this.getId();
				Utility.getBlogsFromServer(BlogsActivity.this, currentThreadId);
				dismissDownloadDialog();
			}
		};
		currentThread.start();
	}

	@Override
	protected void showDownloadDialog(String msg)
	{
		// The dialog uses getParent() as its context, so this activity must be hosted inside a
		// parent activity.
		downloadDialog = ProgressDialog.show(this.getParent(), this.getResources().getString(R.string.download_dialog_title), msg);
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

package com.zensazo.android.cbsi.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.group.PopularActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.ArticlesListAdapter;
import com.zensazo.android.techrepublic.R;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for tab 5 that lists the most popular articles, with isOrderByLatest set to false. It
 * runs the same way as the latest list: onCreate builds the list, then refresh starts a worker
 * that fetches from offset 0. The worker posts back through the inherited handlers, which apply
 * data only for its recorded thread id. showMore copies the shown items into the view-more list
 * and fetches from the current size.
 */
public class PopularActivity extends CustomActivity {
	/**
	 * Holds the last instance created by onCreate; null until then.
	 */
	private static PopularActivity instance;
	private final static String uniqueId = "com.zensazo.android.bnet.activity.PopularActivity";
	
	public static String getUniqueId() {
		return uniqueId;
	}
	
	public static PopularActivity getInstance() {
		return instance;
	}
	
	/**
	 * Back navigation goes through the popular tab's activity group.
	 */
	protected void back() {
		PopularActivityGroup.getGroup().back();
	}
	
    @SuppressWarnings("serial")
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popular);
		// Tab index 5 is also what MainTabChangeListener assigns for the Popular tab, and it is
		// passed to the adapter.
		setTabIndex(5);
		instance = this;
		// Must be set before refresh below so the fetch sees the popular ordering.
		isOrderByLatest = false;
		Utility.trackPageView("/Popular");
		Utility.onFlurryPageView();
		Utility.removeSearchBarLayout();
        PopularActivityGroup.getGroup().addTitleStr("Popular");
        Utility.setTitle("Popular");
        listData = new ArrayList<>();
        listView = (ListView)findViewById(R.id.popular_list);
        listView.setDivider(null);
        listAdapter = new ArticlesListAdapter(this, listData, tabIndex, uniqueId);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				((ArticlesListAdapter)listAdapter).initCurrentSelItemUI();
			}
        	
        });
    	refresh();
    }
    
    @SuppressWarnings("serial")
	@Override
    protected void onResume() {
    	super.onResume();
    	// Anonymous HashMap subclass filled in an initializer block, sent to Tealium as a view of
    	// the popular list; unlike the latest screen, onResume does not notify the adapter.
    	HashMap<String, String> utag_data = new HashMap<String,String>() {
            {
               put("siteCode", "techrepublic");
               put("sitePrimaryRsid", "REPORT_SUITE_ID");
               put("siteType", "native app");
               put("siteSection", "editorial");
               put("siteHier", "editorial");
               put("pageType", "popular_list");
               put("screenName","/popular");
            }
         };

         Tealium.track(this , utag_data, "view");
    	
    }
    
    @Override
    public void refresh() {
    	super.refresh();
    	showDownloadDialog(getResources().getString(R.string.download_dialog_msg));
    	currentThread = new Thread() {
			public void run() {
				// Until this line runs, the handlers still accept only the previous id.
				currentThreadId = this.getId();
				Utility.getArticlesFromServers(0, PopularActivity.this, currentThreadId);
				// Safe to repeat because dismissDownloadDialog checks whether the dialog is
				// showing.
				dismissDownloadDialog();
			}
		};
		currentThread.start();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void showMore() {
    	// The old worker is interrupted and the id cleared to -1 so its pending messages are
    	// rejected.
    	if (currentThread != null && currentThread.isAlive()) {
			currentThread.interrupt();
		}
		currentThreadId = -1;
		if(temporaryListDataForViewMore == null) {
			temporaryListDataForViewMore = new ArrayList<>();
		}
		else {
			temporaryListDataForViewMore.clear();
		}
		// Snapshot of the shown items; the view-more handler then appends only what lies past
		// listData.size().
		for(int i = 0; i < listData.size(); i++) {
			temporaryListDataForViewMore.add(listData.get(i));
		}
		showDownloadDialog(getResources().getString(R.string.download_dialog_msg));
    	currentThread = new Thread() {
			public void run() {
				currentThreadId = this.getId();
            	// The offset is read when the worker runs; for 40 shown items the next page starts
            	// at 40.
            	Utility.getMoreArticlesFromServers(listData.size(), PopularActivity.this, currentThreadId);
            	dismissDownloadDialog();
			}
		};
    	currentThread.start();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Opens a Flurry session, closed again in onStop.
    	Utility.startFlurrySession(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	Utility.endFlurrySession(this);
    }
}

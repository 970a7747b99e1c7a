/*
 * Keeps a back stack of screens inside one tab. Each screen is an activity started by the local
 * activity manager; its decor view is tagged with the activity's unique id and pushed with
 * replaceView, and a parallel list holds one title per screen. back pops both lists together and
 * adjusts the tab bar, ads, search bar, full-screen mode and orientation for the screen left and
 * the screen revealed. refresh and getCurrentUniqueId both work from the tag of the top view, and
 * the static group field gives other code the running instance so it can push screens.
 */
package com.zensazo.android.cbsi.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.ErrorActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.MarketDetailActivity;
import com.zensazo.android.cbsi.activity.MarketsActivity;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.activity.TickerDetailActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;

public class MarketsActivityGroup extends CustomActivityGroup {
	
	private final String TAG = "MarketsActivityGroup";
	/**
	 * Decor views with the root at index 0 and the visible screen at the end; onCreate pushes the
	 * root, so the list is not empty after creation.
	 */
	private ArrayList<View> history;
	/**
	 * replaceView pushes no title, so each view push needs a matching addTitleStr call to keep
	 * this list aligned with history, because back removes one entry from each.
	 */
	private ArrayList<String> titleStrHistory;
	/**
	 * Holds the instance that last ran onCreate; getGroup returns null before any has.
	 */
	private static MarketsActivityGroup group;
	private int tabIndex = 4;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize the history stack
        history = new ArrayList<View>();
        titleStrHistory = new ArrayList<String>();
        group = this;
        
        // Start first activity
        Intent intent = new Intent(this, MarketsActivity.class)
        						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same id names the activity in the local manager and becomes the view tag, which is
        // how getCurrentUniqueId and refresh recognise the root screen later.
        Window w = getLocalActivityManager().startActivity(MarketsActivity.getUniqueId(), intent);
        View v = w.getDecorView();
        v.setTag(MarketsActivity.getUniqueId());
        
        // Display it as the root view
        replaceView(v);
    }
    
    public static MarketsActivityGroup getGroup() {
    	return group;
    }
    
    public void replaceView(View v) {
        // Adds the new view to history
        history.add(v);
        // Changes this Groups view to the new view.
        setContentView(v);
    }
    
    @Override
    public void back() {
    	// Track the back button usage
    	Utility.trackEvent("Button usage", "Click", "Back Button", 1);
		Utility.onFlurryEvent("Back button usage");
        // Checks before the pop describe the screen being left, and checks after it describe the
        // screen revealed. With history [Markets, MarketDetail], leaving MarketDetail shows the
        // tab widget and ad layout, then the pop reveals Markets, so the stock bar is removed and
        // the search bar added.
        if(history.size() > 1) {
        	if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())) {
        		if (Utility.getBlogPostInstance(tabIndex).isFullScreen) {
        			Utility.returnNormalScreenMode();
        		}
        	}
        	// Show ad layout after return from error screen
        	else if (getCurrentUniqueId().equals(ErrorActivity.getUniqueId())) {
        		Utility.addAdLayout();
        	}
        	else if (getCurrentUniqueId().equals(MarketDetailActivity.getUniqueId()) || getCurrentUniqueId().equals(TickerDetailActivity.getUniqueId())) {
        		// Show the tabbar when back to the previous each page
        		MainTab.getInstance().getTabWidget().setVisibility(View.VISIBLE);
        		Utility.addAdLayout();
        	}
        	
            history.remove(history.size()-1);
            titleStrHistory.remove(titleStrHistory.size()-1);
            // The content view still shows the removed screen, so the new top must be set
            // explicitly.
            View view = history.get(history.size()-1);
            setContentView(view);
			
			// This runs after the pop so that orientation is chosen from the revealed screen's id.
			Utility.setCurrentScreenOrientation(getCurrentUniqueId());
			
			if (getCurrentUniqueId().equals(MarketsActivity.getUniqueId())) {
				Utility.removeStockBarLayout();
				Utility.addSearchBarLayout();
			}
			else {
				Utility.removeSearchBarLayout();
				if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())) {
					if (Utility.getBlogPostInstance(tabIndex).isFullScreen) {
						Utility.setFullScreenMode();
					}
				}
			}

			Utility.setTitle(getCurrentTitleStr());
        } else {
        	// If there is only initial activity, it will switch to the first tab
        	MainTab.getInstance().getTabHost().setCurrentTab(0);
        	// The history is left untouched, so the tab keeps its root screen.
        	Utility.currentTabIndex = 0;
    	}
    }
  
    @Override
    public String getCurrentUniqueId() {
        // Every pushed view must carry a tag, as onCreate sets, because the tag string is the
        // screen's identity.
        return history.get(history.size()-1).getTag().toString();
    }
  
    public String getCurrentTitleStr() {
        return titleStrHistory.get(titleStrHistory.size()-1);
    }
    
    public void setCurrentTitleStr(String title) {
        titleStrHistory.set(titleStrHistory.size()-1,title);
    }

    @Override
    public void addTitleStr(String title) {
        titleStrHistory.add(title);
    }
    
    public int getHistoryCount() {
    	return history.size();
    }
    
    public void returnToInitialScreen() {
        // Keeps only the root view and the first title and drops every deeper entry, so at least
        // one title must already have been added.
        View view = history.get(0);
        history.clear();
        history.add(view);        
        String initTitleStr = titleStrHistory.get(0);
        titleStrHistory.clear(); 
        titleStrHistory.add(initTitleStr);
        setContentView(view);
		Utility.setTitle(getCurrentTitleStr());
    }
    
    @Override
    public void refresh() {
		// Only the top screen is refreshed, and ids without a branch here, such as the error or
		// ticker detail screens, are ignored.
		if (getCurrentUniqueId().equals(MarketsActivity.getUniqueId())) {
			MarketsActivity.getInstance().refresh();
		}
		else if (getCurrentUniqueId().equals(MarketDetailActivity.getUniqueId())) {
			MarketDetailActivity.getInstance().refresh();
		}
		else if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())) {
			BlogPostActivity blogPostActivity = Utility.getBlogPostInstance(tabIndex);
			if (blogPostActivity != null)
				blogPostActivity.refresh();
		}
		else if (getCurrentUniqueId().equals(SearchActivity.getUniqueId())) {
			Utility.getSearchInstance(tabIndex).refresh();
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the key, so the default back handling never runs and back
	    // decides between popping and switching tabs.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	back();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
    }
}

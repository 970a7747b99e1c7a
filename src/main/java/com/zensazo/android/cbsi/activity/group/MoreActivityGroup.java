/*
 * Manages a per-tab back stack: screens are started through the local activity manager, their
 * tagged decor views are pushed with replaceView, and a parallel list holds their titles. back
 * removes the search bar, undoes state tied to the screen being left, pops both lists, then sets
 * orientation, full-screen and ad visibility for the revealed screen. At the root, it adds the ad
 * layout and switches to tab 0. refresh dispatches on the top view's tag, and the static group
 * field exposes the live instance.
 */
package com.zensazo.android.cbsi.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.ErrorActivity;
import com.zensazo.android.cbsi.activity.HelpActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.MarketDetailActivity;
import com.zensazo.android.cbsi.activity.MoreActivity;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.activity.TickerDetailActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;

public class MoreActivityGroup extends CustomActivityGroup {
	
	private final String TAG = "MoreActivityGroup";
	/**
	 * The root view sits at index 0 and the visible screen at the end.
	 */
	private ArrayList<View> history;
	/**
	 * This list must grow with every replaceView through addTitleStr, since back pops one entry
	 * from each list.
	 */
	private ArrayList<String> titleStrHistory;
	private static MoreActivityGroup group;
	/**
	 * Passed to the Utility lookups for the blog post and search instances of this tab.
	 */
	private int tabIndex = 3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize the history stack
        history = new ArrayList<View>();
        titleStrHistory = new ArrayList<String>();
        group = this;
        
        // Start first activity
    	Intent intent = new Intent(this, MoreActivity.class)
    							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	Window w = getLocalActivityManager()
    					.startActivity(MoreActivity.getUniqueId(), intent);
        View v = w.getDecorView();
        // The tag matches the id given to the activity manager, and back and refresh compare
        // against it.
        v.setTag(MoreActivity.getUniqueId());
        
        // Display it as the root view
        replaceView(v);
    }
    
    public static MoreActivityGroup getGroup() {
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
		
		// This runs on every back press, including at the root.
		Utility.removeSearchBarLayout();
		
		// For example, with [More, Help], leaving Help matches none of the first branches; the pop
		// then reveals More, so the ad layout is removed.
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
            View view = history.get(history.size()-1);
            // The removed screen is still displayed until the new top is set.
            setContentView(view);
			
			Utility.setCurrentScreenOrientation(getCurrentUniqueId());

			if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())) {
				if (Utility.getBlogPostInstance(tabIndex).isFullScreen) {
					Utility.setFullScreenMode();
				}
			}
			else if (getCurrentUniqueId().equals(MoreActivity.getUniqueId()) || getCurrentUniqueId().equals(HelpActivity.getUniqueId())) {
				Utility.removeAdLayout();
			}
			
			Utility.setTitle(getCurrentTitleStr());
        } else {
        	// If there is only initial activity, it will switch to the first tab
        	MainTab.getInstance().getTabHost().setCurrentTab(0);
        	Utility.currentTabIndex = 0;
            // The ad layout is restored before control passes to tab 0, because this tab's own
            // screens may have removed it.
            Utility.addAdLayout();
    	}
    }
  
    @Override
    public String getCurrentUniqueId() {
        // The top view's tag string identifies the visible screen.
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
        // Keeps only the root view and its title and discards deeper screens, which requires at
        // least one title.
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
		// Refreshes only the screen on top; any other id does nothing.
		if (getCurrentUniqueId().equals(MoreActivity.getUniqueId())) {
			MoreActivity.getInstance().refresh();
		}
		else if (getCurrentUniqueId().equals(HelpActivity.getUniqueId())) {
			HelpActivity.getInstance().refresh();
		}
		else if (getCurrentUniqueId().equals(SearchActivity.getUniqueId())) {
			Utility.getSearchInstance(tabIndex).refresh();
		}
		else if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())) {
			BlogPostActivity blogPostActivity = Utility.getBlogPostInstance(tabIndex);
			if (blogPostActivity != null)
				blogPostActivity.refresh();
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consuming the back key here stops the default handling from finishing the activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	back();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
    }
}

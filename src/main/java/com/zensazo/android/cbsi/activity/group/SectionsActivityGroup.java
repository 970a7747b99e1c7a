/*
 * Keeps the navigation history for one tab: each screen is an activity from the local activity
 * manager, whose decor view is tagged with its unique id and pushed by replaceView, with a title
 * pushed separately through addTitleStr. back always removes the search bar. It resets state
 * linked to the screen being left, pops both lists, then applies orientation, title and
 * full-screen state for the revealed screen, or it switches to tab 0 when only the root remains.
 * refresh routes to whichever activity's id is on top.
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
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.activity.SectionListingActivity;
import com.zensazo.android.cbsi.activity.SectionsActivity;
import com.zensazo.android.cbsi.activity.TickerDetailActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;

public class SectionsActivityGroup extends CustomActivityGroup {
	
	private final String TAG = "SectionsActivityGroup";
	/**
	 * The root view sits at index 0 and the visible screen at the end.
	 */
	private ArrayList<View> history;
	/**
	 * Each replaceView push needs one addTitleStr push, since back removes one entry from each
	 * list.
	 */
	private ArrayList<String> titleStrHistory;
	/**
	 * getGroup exposes this instance so that other screens can push views onto its history.
	 */
	private static SectionsActivityGroup group;
	/**
	 * Passed to the Utility lookups so that they return this tab's blog post and search instances.
	 */
	private int tabIndex = 1; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initialize the history stack
		history = new ArrayList<View>();
		titleStrHistory = new ArrayList<String>();
	    group = this;
	    
	    // Start first activity
		Intent intent = new Intent(this, SectionsActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = getLocalActivityManager().startActivity(SectionsActivity.getUniqueId(), intent);
	    View v = w.getDecorView();
	    // The same id is used for the activity manager and as the tag, so later comparisons by id
	    // find this screen.
	    v.setTag(SectionsActivity.getUniqueId());
	    // Display it as the root view
	    replaceView(v);
	}
	  
    public static SectionsActivityGroup getGroup() {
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
		
		Utility.removeSearchBarLayout();
		
		// The branches before the pop concern the screen being left. With [Sections,
		// SectionListing, BlogPost] in full screen, back first leaves full-screen mode, then
		// reveals SectionListing, which matches no later branch.
		if(history.size() > 1) {
        	// If current activity is blog post & currently on full screen 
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
            // Until this call, the removed screen is still displayed.
            setContentView(view);
			
			// This follows the pop so that orientation is chosen for the revealed screen.
			Utility.setCurrentScreenOrientation(getCurrentUniqueId());

			if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())) {
				if (Utility.getBlogPostInstance(tabIndex).isFullScreen) {
					Utility.setFullScreenMode();
				}
			}
			
			Utility.setTitle(getCurrentTitleStr());
        } else {
        	// If there is only initial activity, it will switch to the first tab
        	MainTab.getInstance().getTabHost().setCurrentTab(0);
        	// The history stays as it is, so the root remains on top.
        	Utility.currentTabIndex = 0;
    	}
    }

    @Override
    public String getCurrentUniqueId() {
        // Views in history must be tagged, because the tag string identifies the screen.
        return history.get(history.size()-1).getTag().toString();
    }
    
    public String getCurrentTitleStr() {
        return titleStrHistory.get(titleStrHistory.size()-1);
    }
    
    public void setCurrentTitleStr(String title) {
        // Changes the top title without altering the depth of the stack.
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
        // Keeps only the root view and its title, so at least one title must exist; then it shows
        // the root and its title.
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
		// Exactly one branch at most runs, chosen by the top id; other screens are not refreshed.
		if (getCurrentUniqueId().equals(SectionsActivity.getUniqueId())) {
			SectionsActivity.getInstance().refresh();
		}
		else if (getCurrentUniqueId().equals(SectionListingActivity.getUniqueId())) {
			SectionListingActivity.getInstance().refresh();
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
    	// Returning true stops the default back handling from finishing the activity.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		back();
	    	return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}

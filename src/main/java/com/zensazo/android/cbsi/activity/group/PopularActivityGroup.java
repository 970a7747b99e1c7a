/*
 * Runs a tab's screen history as two aligned stacks: tagged decor views of activities started
 * through the local activity manager, and their titles. replaceView pushes a view, and addTitleStr
 * pushes its title. back removes the search bar, leaves full-screen or restores the tab bar and
 * ads according to the screen being left, pops both stacks, and re-applies orientation and
 * full-screen for the screen revealed. At the root it switches to tab 0 instead, and refresh
 * forwards to the activity whose tag is on top.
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
import com.zensazo.android.cbsi.activity.PopularActivity;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.activity.TickerDetailActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;

public class PopularActivityGroup extends CustomActivityGroup {
	
	private final String TAG = "PopularActivityGroup";
	/**
	 * The root view sits at index 0 and the visible screen at the end; onCreate guarantees one
	 * entry.
	 */
	private ArrayList<View> history;
	/**
	 * Stays aligned with history only if each replaceView is paired with addTitleStr.
	 */
	private ArrayList<String> titleStrHistory;
	/**
	 * The instance that last ran onCreate, which getGroup hands to other code.
	 */
	private static PopularActivityGroup group;
	private int tabIndex = 5;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize the history stack
        history = new ArrayList<View>();
        titleStrHistory = new ArrayList<String>();
        group = this;
        
        // Start first activity       	
        Intent intent = new Intent(this, PopularActivity.class)
        							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w = getLocalActivityManager().startActivity(PopularActivity.getUniqueId(), intent);
        View v = w.getDecorView();
        // The tag equals the activity manager id, and getCurrentUniqueId relies on it.
        v.setTag(PopularActivity.getUniqueId());
        
        // Display it as the root view
        replaceView(v);
    }
    
    public static PopularActivityGroup getGroup() {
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
		
		// Before the pop, the checks see the screen being left. With [Popular, TickerDetail],
		// leaving TickerDetail makes the tab widget visible and adds the ad layout, then Popular
		// is revealed.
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
            // The new top has to be set, because the content view still holds the removed screen.
            setContentView(view);
			
			// This must follow the pop so that orientation matches the revealed screen.
			Utility.setCurrentScreenOrientation(getCurrentUniqueId());

			if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())) {
				if (Utility.getBlogPostInstance(tabIndex).isFullScreen) {
					Utility.setFullScreenMode();
				}
			}
			
			// Takes the title from the top of the title stack, which is right only if titles were
			// pushed one per view.
			Utility.setTitle(getCurrentTitleStr());
        } else {
        	// If there is only initial activity, it will switch to the first tab
        	MainTab.getInstance().getTabHost().setCurrentTab(0);
        	Utility.currentTabIndex = 0;
    	}
    }
  
    @Override
    public String getCurrentUniqueId() {
        // Each view in history needs a tag, because the tag string is the screen identity.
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
        // Drops everything above the root in both stacks, then redisplays the root and restores
        // its title.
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
		// Screens without a branch here are left unrefreshed.
		if (getCurrentUniqueId().equals(PopularActivity.getUniqueId())) {
			PopularActivity.getInstance().refresh();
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
	    // Consuming the back key keeps the default handling from finishing this activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	back();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
    }
}

/*
 * Holds a settings tab's stack of screens as tagged decor views of activities started through the
 * local activity manager, alongside a list of titles. back pops one entry from each list and shows
 * the revealed screen with its orientation and title; when only the root remains, it switches to
 * tab 0 instead.
 */
package com.zensazo.android.cbsi.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.SettingsActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;

public class SettingsActivityGroup extends CustomActivityGroup {
	
	private final String TAG = "SettingsActivityGroup";
	/**
	 * The root view is at index 0 and the visible screen at the end.
	 */
	private ArrayList<View> history;
	/**
	 * Must receive one addTitleStr entry per replaceView, because back and returnToInitialScreen
	 * read from it by position.
	 */
	private ArrayList<String> titleStrHistory;
	/**
	 * The instance that last ran onCreate, which getGroup returns.
	 */
	private static SettingsActivityGroup group;
	private int tabIndex = 7;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize the history stack
        history = new ArrayList<View>();
        titleStrHistory = new ArrayList<String>();
        group = this;
        
        // Start first activity
        Intent intent = new Intent(this, SettingsActivity.class)
        							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w = getLocalActivityManager().startActivity(SettingsActivity.getUniqueId(), intent);
        View v = w.getDecorView();
        // The tag equals the activity manager id, and getCurrentUniqueId relies on it.
        v.setTag(SettingsActivity.getUniqueId());
        
        // Display it as the root view
        replaceView(v);
    }
    
    public static SettingsActivityGroup getGroup() {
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
		
        // With one entry left there is nothing to pop, so back moves to tab 0 and leaves the
        // history as it is.
        if(history.size() > 1) {
            history.remove(history.size()-1);
            titleStrHistory.remove(titleStrHistory.size()-1);
            View view = history.get(history.size()-1);
            // The new top has to be set, because the content view still shows the removed screen.
            setContentView(view);
			
			// This runs after the pop so that orientation follows the revealed screen.
			Utility.setCurrentScreenOrientation(getCurrentUniqueId());
			
			Utility.setTitle(getCurrentTitleStr());
        } else {
        	// If there is only initial activity, it will switch to the first tab
        	MainTab.getInstance().getTabHost().setCurrentTab(0);
        	Utility.currentTabIndex = 0;
    	}
    }
  
    @Override
    public String getCurrentUniqueId() {
        // Every pushed view must carry a tag, because the tag string identifies the screen.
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
        // Drops every screen above the root in both lists, then redisplays the root with its
        // title.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consuming the key prevents the default back handling from finishing the activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	back();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
    }
}

/*
 * Runs the Blogs tab as a stack of screens inside one activity group. Each screen's decor view,
 * tagged with its activity's id, goes onto history, and its title goes onto the parallel
 * titleStrHistory. back() pops both lists together and reapplies display state for the screen
 * revealed. refresh() and the id lookup always act on the topmost view.
 */
package com.zensazo.android.cbsi.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zensazo.android.cbsi.activity.BlogListingActivity;
import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.BlogsActivity;
import com.zensazo.android.cbsi.activity.ErrorActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.MarketDetailActivity;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.activity.TickerDetailActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;

public class BlogsActivityGroup extends CustomActivityGroup {
    private final String TAG = "BlogsActivityGroup";
    /**
     * Holds the most recently created group, and stays null until onCreate() first runs.
     */
    private static BlogsActivityGroup group;
    private ArrayList<View> history;
    private ArrayList<String> titleStrHistory;
    /**
     * Selects this tab's instances in Utility.getBlogPostInstance() and
     * Utility.getSearchInstance().
     */
    private int tabIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        history = new ArrayList<View>();
        titleStrHistory = new ArrayList<String>();

        group = this;
        // Under CLEAR_TOP the local activity manager restarts an activity already held under this
        // id instead of reusing it.
        View view = getLocalActivityManager()
                .startActivity(BlogsActivity.getUniqueId(),
                        new Intent(this, BlogsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();
        view.setTag(BlogsActivity.getUniqueId());
        // Only the view is pushed here, and the matching title must come from a later
        // addTitleStr() call.
        replaceView(view);

    }

    public static BlogsActivityGroup getGroup() {
        return group;
    }

    public void replaceView(View v) {

        history.add(v);

        this.setContentView(v);

    }

    public void back() {
        Utility.trackEvent("Button usage", "Click", "Back Button", 1);
        Utility.onFlurryEvent("Back button usage");

        Utility.removeSearchBarLayout();

        // Leaving a full-screen blog post restores normal mode. Leaving an error screen, or a
        // market or ticker detail screen, puts the ad layout back, and the detail screens also
        // make the tab bar visible again.
        if (history.size() > 1) {
            if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())
                    && Utility.getBlogPostInstance(tabIndex).isFullScreen) {
                Utility.returnNormalScreenMode();
            } else if (getCurrentUniqueId().equals(ErrorActivity.getUniqueId())) {
                Utility.addAdLayout();

            } else if (getCurrentUniqueId().equals(MarketDetailActivity.getUniqueId())
                    || getCurrentUniqueId().equals(TickerDetailActivity.getUniqueId())) {

                MainTab.getInstance().getTabWidget().setVisibility(View.VISIBLE);
                Utility.addAdLayout();
            }

            // Both lists lose their last item together. If a view was pushed without its title,
            // the title read below belongs to the wrong screen, or get() fails on an empty list.
            history.remove(history.size() - 1);
            titleStrHistory.remove(titleStrHistory.size() - 1);

            setContentView(history.get(history.size() - 1));
            Utility.setCurrentScreenOrientation(getCurrentUniqueId());

            if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())
                    && Utility.getBlogPostInstance(tabIndex).isFullScreen) {
                Utility.setFullScreenMode();
            }
            Utility.setTitle(getCurrentTitleStr());
        } else {
            // With one screen left there is nothing to pop, so the first tab is selected instead.
            MainTab.getInstance().getTabHost().setCurrentTab(0);
            Utility.currentTabIndex = 0;
        }
    }

    public String getCurrentUniqueId() {
        return history.get(history.size() - 1).getTag().toString();
    }

    public String getCurrentTitleStr() {
        return titleStrHistory.get(titleStrHistory.size() - 1);
    }

    public void setCurrentTitleStr(String str) {
        titleStrHistory.set(titleStrHistory.size() - 1, str);
    }

    public void addTitleStr(String str) {
        titleStrHistory.add(str);
    }

    public int getHistoryCount() {
        return history.size();
    }

    /**
     * Drops everything above the first view and title, and throws if either list is empty.
     */
    public void returnToInitialScreen() {
        View firstView = history.get(0);
        history.clear();
        history.add(firstView);

        String firstTitle = titleStrHistory.get(0);
        titleStrHistory.clear();
        titleStrHistory.add(firstTitle);

        setContentView(firstView);
        Utility.setTitle(getCurrentTitleStr());
    }

    /**
     * Dispatches on the top view's tag. A missing blog post instance is skipped, and any unlisted
     * id does nothing.
     */
    public void refresh() {
        if (getCurrentUniqueId().equals(BlogsActivity.getUniqueId())) {
            BlogsActivity.getInstance().refresh();
        } else if (getCurrentUniqueId().equals(BlogListingActivity.getUniqueId())) {
            BlogListingActivity.getInstance().refresh();
        } else if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())) {
            BlogPostActivity blogPostAct = Utility.getBlogPostInstance(tabIndex);
            if (blogPostAct != null)
                blogPostAct.refresh();
        } else if (getCurrentUniqueId().equals(SearchActivity.getUniqueId())) {
            Utility.getSearchInstance(tabIndex).refresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retval;
        // Consumed, so the group itself is never finished by the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            retval = true;
        } else {
            retval = super.onKeyDown(keyCode, event);
        }

        return retval;
    }

}

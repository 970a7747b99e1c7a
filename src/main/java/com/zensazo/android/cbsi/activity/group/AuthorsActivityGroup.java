/*
 * Keeps the Authors tab's own back stack inside one activity group. history holds the decor view
 * of each screen shown, topmost last, each tagged with its activity's unique id, and
 * titleStrHistory holds the matching titles. Screens are pushed through replaceView() and
 * addTitleStr(). back() runs from the back key or from a direct call; it pops one entry from each
 * list and restores per-screen display state, and at the root it switches to tab 0.
 */
package com.zensazo.android.cbsi.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zensazo.android.cbsi.activity.AuthorListingActivity;
import com.zensazo.android.cbsi.activity.AuthorsActivity;
import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.ErrorActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.MarketDetailActivity;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.activity.TickerDetailActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;

public class AuthorsActivityGroup extends CustomActivityGroup {
    private final String TAG = "AuthorsActivityGroup";
    /**
     * Holds the instance created last in onCreate(), and getGroup() returns null before any group
     * exists.
     */
    private static AuthorsActivityGroup group;
    private ArrayList<View> history;
    private ArrayList<String> titleStrHistory;
    /**
     * The key this group passes to Utility's per-tab blog post and search lookups.
     */
    private int tabIndex = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        history = new ArrayList<View>();
        titleStrHistory = new ArrayList<String>();

        group = this;
        // FLAG_ACTIVITY_CLEAR_TOP makes the local activity manager destroy and restart an activity
        // already running under this id instead of reusing it.
        View view = getLocalActivityManager()
                .startActivity(AuthorsActivity.getUniqueId(),
                        new Intent(this, AuthorsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();
        view.setTag(AuthorsActivity.getUniqueId());
        // The root view is pushed without a title, so an addTitleStr() call must follow to keep
        // the two lists the same length.
        replaceView(view);
    }

    public static AuthorsActivityGroup getGroup() {
        return group;
    }

    /**
     * The caller must tag v with its activity's id, because getCurrentUniqueId() calls toString()
     * on that tag.
     */
    public void replaceView(View v) {

        history.add(v);

        this.setContentView(v);

    }

    public void back() {

        Utility.trackEvent("Button usage", "Click", "Back Button", 1);
        Utility.onFlurryEvent("Back button usage");

        Utility.removeSearchBarLayout();

        // The display state of the screen being left is undone first. Example: with history
        // [Authors, AuthorListing, BlogPost] in full screen, normal mode returns, BlogPost is
        // popped and AuthorListing is shown.
        if (history.size() > 1) {
            if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())
                    && Utility.getBlogPostInstance(tabIndex).isFullScreen) {
                Utility.returnNormalScreenMode();

            } else if (getCurrentUniqueId().equals(ErrorActivity.getUniqueId())) {
                Utility.addAdLayout();
            } else if (getCurrentUniqueId().equals(MarketDetailActivity.getUniqueId())
                    || getCurrentUniqueId().equals(TickerDetailActivity.getUniqueId())) {
                // show bottom tab bar
                MainTab.getInstance().getTabWidget().setVisibility(View.VISIBLE);
                Utility.addAdLayout();
            }
            history.remove(history.size() - 1);
            titleStrHistory.remove(titleStrHistory.size() - 1);

            setContentView(history.get(history.size() - 1));
            Utility.setCurrentScreenOrientation(getCurrentUniqueId());

            // Checked again for the newly exposed screen, so going back to a blog post that was in
            // full screen restores that mode.
            if (getCurrentUniqueId().equals(BlogPostActivity.getUniqueId())
                    && Utility.getBlogPostInstance(tabIndex).isFullScreen) {
                Utility.setFullScreenMode();
            }
            Utility.setTitle(getCurrentTitleStr());
        } else {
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
     * Keeps only the first entry of each list, so both lists must hold at least one item.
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
     * Forwards to the refresh() of the activity on top. A blog post that Utility does not find is
     * skipped, and any other screen id does nothing.
     */
    public void refresh() {
        if (getCurrentUniqueId().equals(AuthorsActivity.getUniqueId())) {
            AuthorsActivity.getInstance().refresh();
        } else if (getCurrentUniqueId().equals(AuthorListingActivity.getUniqueId())) {
            AuthorListingActivity.getInstance().refresh();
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
        // The key is consumed, so the back key never finishes the group itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            retval = true;
        } else {
            retval = super.onKeyDown(keyCode, event);
        }

        return retval;
    }

}

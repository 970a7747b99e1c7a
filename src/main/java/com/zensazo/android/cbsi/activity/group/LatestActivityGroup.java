/*
 * Runs the Latest tab's screen stack inside one activity group. Each pushed decor view is tagged
 * with its activity's id and shown, and its title sits at the same position in titleStrHistory.
 * back() pops one entry from each list and restores display state. Unlike the other groups,
 * pressing back at the root restarts WelcomeActivity with KEY_FLAG 0, and WelcomeActivity then
 * finishes itself.
 */
package com.zensazo.android.cbsi.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.ErrorActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.MarketDetailActivity;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.activity.TickerDetailActivity;
import com.zensazo.android.cbsi.activity.WelcomeActivity;
import com.zensazo.android.cbsi.common.Utility;

import java.util.ArrayList;

public class LatestActivityGroup extends CustomActivityGroup {
    private final String TAG = "LatestActivityGroup";
    /**
     * Holds the last instance created, and is null until then.
     */
    private static LatestActivityGroup group;
    private ArrayList<View> history;
    private ArrayList<String> titleStrHistory;
    /**
     * Passed to Utility so it returns the blog post and search instances of this tab.
     */
    private int tabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        history = new ArrayList<View>();
        titleStrHistory = new ArrayList<String>();

        group = this;

        // CLEAR_TOP makes the local activity manager restart an activity already running under
        // this id instead of reusing it.
        View view = getLocalActivityManager()
                .startActivity(LatestActivity.getUniqueId(),
                        new Intent(this, LatestActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();
        view.setTag(LatestActivity.getUniqueId());
        // The matching title is not added here, so addTitleStr() must be called before back() or
        // getCurrentTitleStr() can read it.
        replaceView(view);

        // Applies the orientation for the root screen at creation, which back() otherwise does
        // only for the screen it reveals.
        Utility.setCurrentScreenOrientation(getCurrentUniqueId());

    }

    public static LatestActivityGroup getGroup() {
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

        // Example: with history [Latest, BlogPost], the blog post's full-screen state is undone,
        // BlogPost is popped, and Latest is shown with its own orientation and title.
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
            // ask the welcome screen to shut the app down
            Intent intent = new Intent(MainTab.getInstance(), WelcomeActivity.class);
            // CLEAR_TOP removes the activities above an existing WelcomeActivity in the task. That
            // screen ends only after its version check answers, because KEY_FLAG is read in
            // launchApp().
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("KEY_FLAG", 0);

            startActivity(intent);

            // startActivity() only queues the launch, so this cleanup runs before WelcomeActivity
            // handles the flag.
            Utility.initDataWhenClose();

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
     * Keeps the first view and title and drops the rest, so both lists need at least one entry.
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
     * Calls refresh() on the top screen's activity. A missing blog post instance is skipped, and
     * ids not listed are ignored.
     */
    public void refresh() {
        if (getCurrentUniqueId().equals(LatestActivity.getUniqueId())) {
            LatestActivity.getInstance().refresh();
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
        // Returning true keeps the back key from finishing this group, and navigation goes through
        // back().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            retval = true;
        } else {
            retval = super.onKeyDown(keyCode, event);
        }

        return retval;
    }
}

package com.zensazo.android.cbsi;

import static com.zensazo.android.cbsi.AppDriver.idleUntil;
import static com.zensazo.android.cbsi.AppDriver.row;
import static com.zensazo.android.cbsi.AppDriver.title;
import static com.zensazo.android.cbsi.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.HelpActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.MoreActivity;
import com.zensazo.android.cbsi.activity.SettingsActivity;
import com.zensazo.android.cbsi.activity.SocialSettingsActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsAndMoreTest extends AppTest {
	private MainTab mainTab;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// This is the store MainTab reads at start, so a value written before launch() is what the
		// app sees.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Tab view 3 is clicked first so the More root is current again before one of its entries is
	 * clicked.
	 */
	private void more(int entry) {
		mainTab.getTabWidget().getChildTabViewAt(3).performClick();
		MoreActivity.getInstance().findViewById(entry).performClick();
	}

	/**
	 * A single ACTION_DOWN with repeat count 0 is enough: MainTab.onKeyDown hands it to the
	 * current group's back().
	 */
	private void pressBack() {
		mainTab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void moreReachesTheHiddenTabsAndHelpWithoutAnAd() {
		mainTab = AppDriver.launch();
		mainTab.getTabWidget().getChildTabViewAt(3).performClick();
		assertEquals("More", title());
		assertEquals(View.GONE, mainTab.findViewById(R.id.ad_layout).getVisibility());
		int[] entries = { R.id.more_markets, R.id.more_popular, R.id.more_authors, R.id.more_settings };
		String[] titles = { "Markets", "Popular", "Authors", "Settings" };
		for (int i = 0; i < entries.length; i++) {
			more(entries[i]);
			// The entries are ordered to match tabs 4 to 7; for tab 7, TabSwitch sets the current
			// tab index and title itself.
			assertEquals(4 + i, mainTab.getTabHost().getCurrentTab());
			assertEquals(titles[i], title());
		}
		// Help opens in the More group, index 3, because more() has just made that tab current.
		more(R.id.more_help);
		assertEquals(HelpActivity.getUniqueId(), Utility.getGroup(3).getCurrentUniqueId());
		assertEquals("Help", title());
		assertEquals(View.GONE, mainTab.findViewById(R.id.ad_layout).getVisibility());
		// Leaving Help returns to the More root, which also shows no ad area.
		pressBack();
		assertEquals("More", title());
		assertEquals(View.GONE, mainTab.findViewById(R.id.ad_layout).getVisibility());
	}

	@Test
	public void settingsShowTheStoredValuesAndApplyChanges() {
		// allow_landscape is left unset, so its default of false gives portrait at launch.
		prefs.edit().putBoolean("font_size", true).commit();
		mainTab = AppDriver.launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mainTab.getRequestedOrientation());
		more(R.id.more_settings);
		SettingsActivity settings = SettingsActivity.getInstance();
		assertTrue(((CheckBox) settings.findViewById(R.id.settings_font_size)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.settings_high_contrast)).isChecked());

		((CheckBox) settings.findViewById(R.id.settings_allow_landscape)).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, mainTab.getRequestedOrientation());
		((CheckBox) settings.findViewById(R.id.settings_high_contrast)).performClick();
		((CheckBox) settings.findViewById(R.id.settings_font_size)).performClick();
		assertTrue(prefs.getBoolean("high_contrast", false));
		assertFalse(prefs.getBoolean("font_size", true));

		// the lists draw with the new settings
		ListView list = (ListView) LatestActivity.getInstance().findViewById(R.id.latest_list);
		waitForRows(list, 1);
		TextView rowTitle = (TextView) row(list, 0).findViewById(R.id.articles_list_item_title);
		assertEquals(settings.getResources().getColor(R.color.black), rowTitle.getCurrentTextColor());
		// The text size is in pixels, 16 sp times scaledDensity; for example, a scaledDensity of
		// 1.5 gives 24 px.
		assertEquals(16 * settings.getResources().getDisplayMetrics().scaledDensity, rowTitle.getTextSize(), 0.01);
	}

	@Test
	public void theStartingTabOpensFirstAtTheNextStart() {
		mainTab = AppDriver.launch();
		waitForRows((ListView) LatestActivity.getInstance().findViewById(R.id.latest_list), 1);
		more(R.id.more_settings);
		Spinner spinner = (Spinner) SettingsActivity.getInstance().findViewById(R.id.settings_starting_tab);
		spinner.setSelection(4);
		// The stored value changes only once the spinner's selection has been handled, so the main
		// looper is run until then.
		idleUntil("the starting tab to be stored", () -> "Popular".equals(prefs.getString("starting_tab", "")));

		// At this launch indexOf("Popular") in tab_names is 5, which is above 0, so MainTab calls
		// setCurrentTab(5) and the tab change moves currentTabIndex to 5.
		mainTab = AppDriver.launch();
		assertEquals(5, mainTab.getTabHost().getCurrentTab());
		assertEquals(5, Utility.currentTabIndex);
		assertEquals("Popular", title());
	}

	@Test
	public void aSocialButtonOpensItsPageInTheSettingsTab() {
		mainTab = AppDriver.launch();
		more(R.id.more_settings);
		SettingsActivity.getInstance().findViewById(R.id.settings_twitter).performClick();
		assertEquals(SocialSettingsActivity.getUniqueId(), Utility.getGroup(7).getCurrentUniqueId());
		assertEquals("Twitter", title());
		// The page is fetched from group 7's LocalActivityManager by its unique id.
		View page = Utility.getGroup(7).getLocalActivityManager().getActivity(SocialSettingsActivity.getUniqueId())
				.findViewById(R.id.social_settings_text);
		assertEquals("No Twitter account is linked to this app.", ((TextView) page).getText().toString());
		pressBack();
		assertEquals("Settings", title());
	}
}

/*
 * Checks how back and tab taps move between screens. Each tab keeps its own stack of screens, and
 * Utility.getGroup(i) reports the current one by unique id. pressBack sends MainTab a full down
 * and up key pair.
 */
package com.zensazo.android.cbsi;

import static com.zensazo.android.cbsi.AppDriver.row;
import static com.zensazo.android.cbsi.AppDriver.tap;
import static com.zensazo.android.cbsi.AppDriver.title;
import static com.zensazo.android.cbsi.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.SectionListingActivity;
import com.zensazo.android.cbsi.activity.SectionsActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import org.junit.Before;
import org.junit.Test;

public class NavigationTest extends AppTest {
	private MainTab mainTab;

	@Before
	public void setUp() throws Exception {
		mainTab = AppDriver.launch();
	}

	private void pressBack() {
		mainTab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mainTab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backPopsWithinATabAndLeavesOtherTabsForLatest() {
		ListView list = (ListView) LatestActivity.getInstance().findViewById(R.id.latest_list);
		waitForRows(list, 11);
		// Row 0 opens the article reader, whose title is the article's blog name.
		tap(row(list, 0));
		assertEquals(BlogPostActivity.getUniqueId(), Utility.getGroup(0).getCurrentUniqueId());
		assertEquals("Network Notes", title());
		pressBack();
		assertEquals(LatestActivity.getUniqueId(), Utility.getGroup(0).getCurrentUniqueId());
		assertEquals("Latest", title());

		mainTab.getTabHost().setCurrentTab(1);
		// Row 2 of the sections list opens Networking.
		tap(row((ListView) SectionsActivity.getInstance().findViewById(R.id.sections_list), 2));
		assertEquals("Networking", title());
		pressBack();
		assertEquals("Sections", title());
		// at a tab's first screen, back goes to Latest
		pressBack();
		assertEquals(0, mainTab.getTabHost().getCurrentTab());
		assertEquals("Latest", title());
	}

	@Test
	public void aSecondTapOnTheCurrentTabResetsIt() {
		// The tab view itself is clicked, instead of calling setCurrentTab, so that the second
		// click counts as a tap on the current tab.
		mainTab.getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals(1, mainTab.getTabHost().getCurrentTab());
		tap(row((ListView) SectionsActivity.getInstance().findViewById(R.id.sections_list), 3));
		assertEquals(SectionListingActivity.getUniqueId(), Utility.getGroup(1).getCurrentUniqueId());

		// A second click on the tab that is already current drops its stack back to the Sections
		// screen.
		mainTab.getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals(SectionsActivity.getUniqueId(), Utility.getGroup(1).getCurrentUniqueId());
		assertEquals("Sections", title());
	}
}

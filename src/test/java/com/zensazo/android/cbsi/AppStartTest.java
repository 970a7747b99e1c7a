/*
 * Launches the app through AppDriver and checks that the main screen has eight tabs and that
 * Utility holds a group for each tab index.
 */
package com.zensazo.android.cbsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import org.junit.Test;

public class AppStartTest extends AppTest {


	@Test
	public void launcherOpensMainTabWithItsEightTabGroups() {
		MainTab mainTab = AppDriver.launch();
		assertEquals(8, mainTab.getTabWidget().getTabCount());
		// Tabs are selected from last to first, so tab 0 (Latest) is current when the title bar is
		// read.
		for (int i = 7; i >= 0; i--) {
			mainTab.getTabHost().setCurrentTab(i);
			assertNotNull("group of tab " + i, Utility.getGroup(i));
		}
		ListView latest = (ListView) LatestActivity.getInstance().findViewById(R.id.latest_list);
		AppDriver.waitForRows(latest, 10);
		assertEquals("Latest", ((TextView) mainTab.findViewById(R.id.title_text)).getText().toString());
	}
}

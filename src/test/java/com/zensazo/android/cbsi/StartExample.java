package com.zensazo.android.cbsi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.techrepublic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the server that -Dmobileapi.base.url names and prints
 * what the first tab shows (see the README). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		System.out.println("Mobile API: " + System.getProperty("mobileapi.base.url"));
		MainTab mainTab = AppDriver.launch();
		ListView list = (ListView) LatestActivity.getInstance().findViewById(R.id.latest_list);
		AppDriver.waitForRows(list, 1);
		System.out.println("Title: " + ((TextView) mainTab.findViewById(R.id.title_text)).getText());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = AppDriver.row(list, i);
			if (row.findViewById(R.id.articles_list_item_article).getVisibility() == View.VISIBLE) {
				System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.articles_list_item_title)).getText()
						+ "  (" + ((TextView) row.findViewById(R.id.articles_list_item_info)).getText() + ")");
			} else {
				System.out.println("   [" + ((TextView) row.findViewById(R.id.articles_list_item_show_more_title)).getText() + "]");
			}
		}
	}
}

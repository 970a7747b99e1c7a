/*
 * Checks the Markets screen, reached from the More screen in tab 3, and the quote detail it opens.
 * setUp launches the app and opens Markets; shownQuote reads the quote text from the current
 * activity of group 4, where the market screens are hosted. Opening a detail hides the tab widget,
 * the ads and the search bar and shows a stock bar, and back restores them. Quote values come from
 * the app's HTTP test server, whose data lines the refresh check rewrites and then restores.
 */
package com.zensazo.android.cbsi;

import static com.zensazo.android.cbsi.AppDriver.idleUntil;
import static com.zensazo.android.cbsi.AppDriver.title;
import static com.zensazo.android.cbsi.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.MarketsActivity;
import com.zensazo.android.cbsi.activity.MoreActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import mobileapi.MobileApiServer;

import org.junit.Before;
import org.junit.Test;

public class MarketsTest extends AppTest {
	private MainTab mainTab;

	@Before
	public void setUp() throws Exception {
		mainTab = AppDriver.launch();
		// Tab index 3 holds More; its Markets entry opens the market list.
		mainTab.getTabHost().setCurrentTab(3);
		MoreActivity.getInstance().findViewById(R.id.more_markets).performClick();
		assertEquals("Markets", title());
	}

	private int visibility(int id) {
		return mainTab.findViewById(id).getVisibility();
	}

	private String shownQuote() {
		// The quote text is read from whatever screen is current in group 4, so after back or a
		// new lookup it reflects the newest screen.
		View screen = Utility.getGroup(4).getLocalActivityManager().getCurrentActivity().getWindow().getDecorView();
		return ((TextView) screen.findViewById(R.id.quote_detail_text)).getText().toString();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void marketsListTheirQuotesAndADetailTakesOverTheChrome() throws Exception {
		ListView list = (ListView) MarketsActivity.getInstance().findViewById(R.id.markets_list);
		// Three market rows; row 0 is built with getView so its name, price and change can be
		// read.
		waitForRows(list, 3);
		assertEquals(View.VISIBLE, visibility(R.id.search_bar));
		View dow = list.getAdapter().getView(0, null, list);
		assertEquals("Dow Jones", text(dow, R.id.market_list_item_name));
		assertEquals("38,790.43", text(dow, R.id.market_list_item_price));
		assertEquals("+75.66 (+0.20%)", text(dow, R.id.market_list_item_change));

		list.performItemClick(dow, 0, 0);
		assertEquals("Dow Jones", title());
		assertTrue(shownQuote(), shownQuote().contains("Updated: Mar 27, 2024 4:00 PM"));
		assertTrue(shownQuote(), shownQuote().contains("Volume: 312,456,789"));
		assertTrue(shownQuote(), shownQuote().contains("Previous close: 38,714.77"));
		assertEquals(View.GONE, mainTab.getTabWidget().getVisibility());
		assertEquals(View.GONE, visibility(R.id.ad_layout));
		assertEquals(View.GONE, visibility(R.id.search_bar));
		// The stock bar sums up the quote as name, price and change on one line.
		assertEquals("Dow Jones 38,790.43 +75.66 (+0.20%)", ((TextView) mainTab.findViewById(R.id.stock_bar)).getText().toString());

		// refresh asks the server again
		MobileApiServer moved = AppDriver.useEditedData(
				line -> line.replace("market|DJIA|Dow Jones|38790.4300", "market|DJIA|Dow Jones|38800.0000"));
		// The edited server is stopped and the usual one restored in finally, so later tests see
		// the usual price.
		try {
			mainTab.findViewById(R.id.title_refresh_btn).performClick();
			// The value 38800.0000 in the data is shown as 38,800.00.
			idleUntil("the new quote", () -> shownQuote().contains("Last: 38,800.00"));
		} finally {
			moved.stop();
			AppDriver.useStandInServer();
		}

		// Back from the detail shows the tab widget, ads and search bar again and hides the stock
		// bar.
		mainTab.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals("Markets", title());
		assertEquals(View.VISIBLE, mainTab.getTabWidget().getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.ad_layout));
		assertEquals(View.GONE, visibility(R.id.stock_bar));
		assertEquals(View.VISIBLE, visibility(R.id.search_bar));
	}

	@Test
	public void theSearchBarLooksUpATickerAndSaysWhenTheServerHasNone() {
		((EditText) mainTab.findViewById(R.id.ticker_edit)).setText("acme");
		// The ticker is typed in lower case and still gets the ACME quote.
		mainTab.findViewById(R.id.ticker_btn).performClick();
		idleUntil("the quote", () -> shownQuote().length() > 0);
		assertTrue(shownQuote(), shownQuote().startsWith("Acme Corporation (ACME, NYSE)"));
		assertTrue(shownQuote(), shownQuote().contains("Average volume: 2,980,000"));
		assertTrue(shownQuote(), shownQuote().contains("Shares outstanding: 512,000,000"));
		assertEquals("Acme 42.15 +0.25 (+0.60%)", ((TextView) mainTab.findViewById(R.id.stock_bar)).getText().toString());

		// Back first, so the search bar is showing again for the second lookup.
		mainTab.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		((EditText) mainTab.findViewById(R.id.ticker_edit)).setText("ZZZZ");
		mainTab.findViewById(R.id.ticker_btn).performClick();
		idleUntil("the answer", () -> shownQuote().length() > 0);
		// An unknown ticker gets a message in the same detail text instead of the error screen.
		assertEquals("No quote was found for ZZZZ.", shownQuote());
	}
}

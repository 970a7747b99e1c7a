/*
 * Checks the search screen opened from the search button in tab 0's title bar: suggestions while
 * typing, results with paging, the no-result row, empty input and an error answer. setUp keeps the
 * SearchActivity and its list, which shows an AutoSuggestListAdapter for suggestions and an
 * ArticlesListAdapter for results, so the tests tell the two states apart by adapter type. Most
 * waits go through AppDriver.idleUntil, but awaitWorkers sleeps without running the main looper,
 * so answers from worker threads stay queued in a chosen order.
 */
package com.zensazo.android.cbsi;

import static com.zensazo.android.cbsi.AppDriver.articleTitles;
import static com.zensazo.android.cbsi.AppDriver.idleUntil;
import static com.zensazo.android.cbsi.AppDriver.row;
import static com.zensazo.android.cbsi.AppDriver.tap;
import static com.zensazo.android.cbsi.AppDriver.title;
import static com.zensazo.android.cbsi.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.ErrorActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.ArticlesListAdapter;
import com.zensazo.android.cbsi.controls.adapter.AutoSuggestListAdapter;
import com.zensazo.android.cbsi.domain.Article;
import com.zensazo.android.techrepublic.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

public class SearchTest extends AppTest {
	private MainTab mainTab;
	private SearchActivity search;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		mainTab = AppDriver.launch();
		mainTab.findViewById(R.id.title_search_btn).performClick();
		search = Utility.getSearchInstance(0);
		list = (ListView) search.findViewById(R.id.search_list);
		assertEquals(SearchActivity.getUniqueId(), Utility.getGroup(0).getCurrentUniqueId());
		assertEquals("Search", title());
	}

	/** Focus takes the grey placeholder away, then the words are typed. */
	private void type(String words) {
		search.searchEdit.requestFocus();
		search.searchEdit.setText(words);
	}

	/** Waits for the app's worker threads alone, with the main looper held, so their messages wait. */
	private static void awaitWorkers(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and fails after 1000 tries, about 20 seconds.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out waiting for " + what, i < 1000);
			Thread.sleep(20);
		}
	}

	@Test
	public void typingShowsSuggestionsAndATappedOneIsSearched() {
		type("clo");
		idleUntil("suggestions", () -> list.getAdapter() instanceof AutoSuggestListAdapter && list.getAdapter().getCount() > 0);
		assertEquals("cloud", list.getAdapter().getItem(0));

		// Tapping a suggestion puts it in the field and searches for it; the log check shows that
		// setting the text did not ask for new suggestions.
		tap(row(list, 0));
		assertEquals("cloud", search.searchEdit.getText().toString());
		// The results adapter replaces the suggestions adapter, and cloud gives 7 rows.
		idleUntil("results", () -> list.getAdapter() instanceof ArticlesListAdapter && list.getAdapter().getCount() == 7);
		assertEquals("Cloud servers with custom chips arrive", articleTitles(list).get(0));
		assertTrue("the tapped suggestion asked for no suggestions", ShadowLog.getLogs().stream()
				.noneMatch(log -> log.msg.equals("GET /suggest?q=cloud")));
	}

	@Test
	public void theSearchButtonPagesOnAndANoHitSearchShowsTheNoResultRow() throws InterruptedException {
		type("the");
		// Main-looper tasks are run one at a time only until the typed text has started a
		// suggestion thread, so that thread's answer is not handled yet.
		while (search.currentThread == null) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Search is pressed once the suggestions are asked for; their answer waits behind the search's.
		awaitWorkers("the suggestions", () -> search.temporaryListData != null);
		search.searchBtn.performClick();
		// The search's Article data in temporaryListData shows its answer came after the
		// suggestions' answer, before the main looper runs again.
		awaitWorkers("the search", () -> search.temporaryListData.get(0) instanceof Article);
		// The first page has 10 hits plus Show more; the second page adds 6 more, for 16.
		waitForRows(list, 11);
		tap(row(list, 10));
		idleUntil("all 16 hits", () -> articleTitles(list).size() == 16);

		type("zebra");
		search.searchBtn.performClick();
		// A search with no hits leaves the list with neither adapter type: a single row with the
		// no_result text.
		idleUntil("the no-result row", () -> !(list.getAdapter() instanceof ArticlesListAdapter)
				&& !(list.getAdapter() instanceof AutoSuggestListAdapter));
		assertEquals(1, list.getAdapter().getCount());
		TextView noResult = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals(search.getString(R.string.no_result), noResult.getText().toString());
	}

	@Test
	public void thePlaceholderAndAnEmptyFieldSearchNothingAndBackLeaves() {
		// Pressed first with the placeholder still in the field and then with an empty field;
		// neither press starts a thread or fills the list.
		search.searchBtn.performClick();
		type("");
		search.searchBtn.performClick();
		assertNull("no request was sent", search.currentThread);
		assertEquals(0, list.getAdapter().getCount());

		// Back on the search screen returns tab 0 to Latest.
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LatestActivity.getUniqueId(), Utility.getGroup(0).getCurrentUniqueId());
		assertEquals("Latest", title());
	}

	@Test
	public void anErrorAnswerToSuggestionsOpensTheErrorScreen() {
		// A single space gets a 400 answer while suggestions are fetched, shown on the error
		// screen with the code in its message.
		type(" ");
		idleUntil("the error screen", () -> Utility.getGroup(0).getCurrentUniqueId().equals(ErrorActivity.getUniqueId()));
		ErrorActivity error = (ErrorActivity) Utility.getGroup(0).getLocalActivityManager()
				.getActivity(ErrorActivity.getUniqueId());
		assertEquals(400, error.errorCode);
		assertTrue(((TextView) error.findViewById(R.id.error_message)).getText().toString().contains("400"));
	}
}

/*
 * Checks the article reader opened from Latest: the text it shows, the font and contrast settings,
 * swipes between articles, and double tap for full screen. openLatestArticle launches the app,
 * waits for the first page, taps a row and keeps the BlogPostActivity that Utility holds for tab
 * 0. The reader's content sits in a ViewFlipper; shown and touch work on its current view, so
 * after a swipe they see the newly shown article.
 */
package com.zensazo.android.cbsi;

import static com.zensazo.android.cbsi.AppDriver.row;
import static com.zensazo.android.cbsi.AppDriver.tap;
import static com.zensazo.android.cbsi.AppDriver.title;
import static com.zensazo.android.cbsi.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReaderTest extends AppTest {
	private MainTab mainTab;
	private BlogPostActivity reader;


	private void openLatestArticle(int position) {
		mainTab = AppDriver.launch();
		ListView list = (ListView) LatestActivity.getInstance().findViewById(R.id.latest_list);
		waitForRows(list, 11);
		tap(row(list, position));
		reader = Utility.getBlogPostInstance(0);
	}

	private View shown(int id) {
		return ((ViewFlipper) reader.findViewById(R.id.view_flipper)).getCurrentView().findViewById(id);
	}

	private String shownTitle() {
		return ((TextView) shown(R.id.blog_post_name)).getText().toString();
	}

	/** Touches on the article's scroll view, at the given x positions 60 ms apart. */
	private void touch(int[] actions, float[] xs) {
		View scrollView = ((ViewFlipper) reader.findViewById(R.id.view_flipper)).getCurrentView();
		for (int i = 0; i < actions.length; i++) {
			// Event times are i * 60 ms from a down time of 0, all at y 300, so a down, move and
			// up at x 400, 250 and 100 is a leftward drag of 300 px in 120 ms.
			scrollView.dispatchTouchEvent(MotionEvent.obtain(0, i * 60, actions[i], xs[i], 300, 0));
		}
		// Running the main looper's queued tasks lets work posted by the gesture take effect
		// before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void readerShowsTheArticleWithTheFontAndContrastSettings() {
		// Both preferences are set before launch, so the reader picks them up when it opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("font_size", true).putBoolean("high_contrast", true).commit();
		openLatestArticle(1);
		assertEquals("Cloud servers with custom chips arrive", shownTitle());
		assertEquals("Marta Quillfeather | 2024-03-27 11:05", ((TextView) shown(R.id.blog_post_info)).getText().toString());
		assertEquals("Cloud Watch", title());
		TextView name = (TextView) shown(R.id.blog_post_name);
		// With font_size on, the title is 30 sp, compared in pixels through the display metrics.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, reader.getResources().getDisplayMetrics()),
				name.getTextSize(), 0.01);
		String body = shadowOf((WebView) shown(R.id.blog_post_content)).getLastLoadDataWithBaseURL().data;
		// The content reaches the WebView as HTML whose style carries the larger size (22.5px) and
		// the high-contrast colours, and images are scaled to the view width.
		assertTrue(body, body.contains("font-size:22.5px;color:#000;background-color:#FFFFFF;"));
		assertTrue(body, body.contains("img {max-width: 100%; height: auto;}"));
	}

	@Test
	public void swipesShowTheNextAndPreviousArticleAndDoubleTapTogglesFullScreen() {
		openLatestArticle(1);
		int down = MotionEvent.ACTION_DOWN, move = MotionEvent.ACTION_MOVE, up = MotionEvent.ACTION_UP;
		// A right-to-left drag shows the next article (Latest row 2), and its blog name becomes
		// the title.
		touch(new int[] { down, move, up }, new float[] { 400, 250, 100 });
		assertEquals("Security alerts flood small IT teams", shownTitle());
		assertEquals("Security Desk", title());
		// Two left-to-right drags step back twice, from row 2 to row 0.
		touch(new int[] { down, move, up }, new float[] { 100, 250, 400 });
		touch(new int[] { down, move, up }, new float[] { 100, 250, 400 });
		assertEquals("Network switches get faster uplinks", shownTitle());
		// the first article has no previous one
		touch(new int[] { down, move, up }, new float[] { 100, 250, 400 });
		assertEquals("Network switches get faster uplinks", shownTitle());

		// Two down-up pairs at the same spot, 60 ms apart, make a double tap; the first hides the
		// title bar and tab widget, and the second shows them again.
		touch(new int[] { down, up, down, up }, new float[] { 200, 200, 200, 200 });
		assertTrue(reader.isFullScreen);
		assertEquals(View.GONE, mainTab.findViewById(R.id.title_bar).getVisibility());
		assertEquals(View.GONE, mainTab.getTabWidget().getVisibility());
		touch(new int[] { down, up, down, up }, new float[] { 200, 200, 200, 200 });
		assertEquals(View.VISIBLE, mainTab.findViewById(R.id.title_bar).getVisibility());
		assertEquals(View.VISIBLE, mainTab.getTabWidget().getVisibility());
	}
}

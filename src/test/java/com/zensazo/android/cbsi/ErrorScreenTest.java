/*
 * Checks the app's error screen by pointing the mobileapi.base.url system property at a server
 * that answers with a chosen status and body, or at a closed port. setUp saves the working URL and
 * launches the app; tearDown puts the URL back and stops any failing server, so the next test
 * starts with the working server. waitForErrorScreen polls the tab's activity group until
 * ErrorActivity is current, then checks the title and that the ad layout is hidden. errorScreen
 * and pressErrorButton reach that activity through the group's LocalActivityManager.
 */
package com.zensazo.android.cbsi;

import static com.zensazo.android.cbsi.AppDriver.idleUntil;
import static com.zensazo.android.cbsi.AppDriver.row;
import static com.zensazo.android.cbsi.AppDriver.tap;
import static com.zensazo.android.cbsi.AppDriver.title;
import static com.zensazo.android.cbsi.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zensazo.android.cbsi.activity.ErrorActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.SectionsActivity;
import com.zensazo.android.cbsi.activity.WelcomeActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

public class ErrorScreenTest extends AppTest {
	private MainTab mainTab;
	/**
	 * The base URL in force before the test; tearDown puts it back, and one test also restores it
	 * mid-test so that a retry succeeds.
	 */
	private String goodServer;
	/**
	 * Null unless serverAnswers was called during the test.
	 */
	private HttpServer failing;

	@Before
	public void setUp() throws Exception {
		goodServer = System.getProperty("mobileapi.base.url");
		mainTab = AppDriver.launch();
	}

	@After
	public void tearDown() {
		System.setProperty("mobileapi.base.url", goodServer);
		if (failing != null) {
			failing.stop(0);
		}
	}

	/** From now on the app's requests get this HTTP status and body. */
	private void serverAnswers(int status, String body) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			// A length of -1 sends no body; otherwise the declared length is the body's length.
			exchange.sendResponseHeaders(status, body.isEmpty() ? -1 : body.length());
			exchange.getResponseBody().write(body.getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		failing.start();
		System.setProperty("mobileapi.base.url", "http://127.0.0.1:" + failing.getAddress().getPort());
	}

	private void waitForErrorScreen(int tabIndex) {
		// Compares unique ids, so the wait ends once the tab's group has moved on to
		// ErrorActivity.
		idleUntil("the error screen", () -> Utility.getGroup(tabIndex).getCurrentUniqueId()
				.equals(ErrorActivity.getUniqueId()));
		assertEquals("Error", title());
		assertEquals(View.GONE, mainTab.findViewById(R.id.ad_layout).getVisibility());
	}

	private ErrorActivity errorScreen(int tabIndex) {
		return (ErrorActivity) Utility.getGroup(tabIndex).getLocalActivityManager().getActivity(ErrorActivity.getUniqueId());
	}

	private void pressErrorButton(int tabIndex) {
		errorScreen(tabIndex).findViewById(R.id.error_btn).performClick();
	}

	@Test
	public void serverErrorGoesBackAndReloadsTheFailedScreen() throws Exception {
		ListView list = (ListView) LatestActivity.getInstance().findViewById(R.id.latest_list);
		waitForRows(list, 11);
		// A second page is loaded first, so the test can check that the retry brings back only the
		// first page (11 rows).
		tap(row(list, 10));
		waitForRows(list, 21);

		serverAnswers(500, "");
		mainTab.findViewById(R.id.title_refresh_btn).performClick();
		waitForErrorScreen(0);
		TextView message = (TextView) errorScreen(0).findViewById(R.id.error_message);
		assertEquals(mainTab.getString(R.string.error_message_500), message.getText().toString());

		// The working URL is restored before the button is pressed so the reload succeeds; the
		// button returns to Latest, shows the ad layout again and loads the first page afresh.
		System.setProperty("mobileapi.base.url", goodServer);
		pressErrorButton(0);
		assertEquals(LatestActivity.getUniqueId(), Utility.getGroup(0).getCurrentUniqueId());
		assertEquals("Latest", title());
		assertEquals(View.VISIBLE, mainTab.findViewById(R.id.ad_layout).getVisibility());
		idleUntil("the reloaded first page", () -> list.getAdapter().getCount() == 11);
	}

	@Test
	public void aCutOffAnswerShowsTheServerErrorOnLatestAndAuthors() throws Exception {
		waitForRows((ListView) LatestActivity.getInstance().findViewById(R.id.latest_list), 11);
		// Status 200, but the JSON stops midway; the app reports this with the same message as a
		// 500.
		serverAnswers(200, "{\"numFound\":\"25\",\"0\":{\"id\":\"1\",\"title\":\"Cut");
		mainTab.findViewById(R.id.title_refresh_btn).performClick();
		waitForErrorScreen(0);
		TextView message = (TextView) errorScreen(0).findViewById(R.id.error_message);
		assertEquals(mainTab.getString(R.string.error_message_500), message.getText().toString());

		// Authors, at tab index 6, gets the same cut-off answer on its first load and also shows
		// the error screen.
		mainTab.getTabHost().setCurrentTab(6);
		waitForErrorScreen(6);
	}

	@Test
	public void notFoundReturnsToLatestsFirstScreen() throws Exception {
		mainTab.getTabHost().setCurrentTab(1);
		// Sections has already loaded, so the 404 answer reaches only the section that is opened
		// next.
		serverAnswers(404, "");
		tap(row((ListView) SectionsActivity.getInstance().findViewById(R.id.sections_list), 0));
		waitForErrorScreen(1);

		// For a 404, the button puts Sections' group back at its first screen and switches to tab
		// 0 showing Latest.
		pressErrorButton(1);
		assertEquals(0, mainTab.getTabHost().getCurrentTab());
		assertEquals(0, Utility.currentTabIndex);
		assertEquals(SectionsActivity.getUniqueId(), Utility.getGroup(1).getCurrentUniqueId());
		assertEquals(LatestActivity.getUniqueId(), Utility.getGroup(0).getCurrentUniqueId());
		assertEquals("Latest", title());
	}

	@Test
	public void noConnectionRestartsAtTheWelcomeScreen() throws Exception {
		// Binding port 0 and then closing the socket gives a port that nothing listens on, so the
		// app's requests fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("mobileapi.base.url", "http://127.0.0.1:" + closed.getLocalPort());
		mainTab.getTabHost().setCurrentTab(6);
		waitForErrorScreen(6);

		// This first result is discarded, so the second call reads the activity started by the
		// button press.
		AppDriver.nextStartedActivity();
		pressErrorButton(6);
		Intent restart = AppDriver.nextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
		// The restart goes to WelcomeActivity with KEY_FLAG 0 and FLAG_ACTIVITY_CLEAR_TOP, and tab
		// 6's record of the screen that caused the error is cleared.
		assertEquals(0, restart.getIntExtra("KEY_FLAG", -1));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertNull(Utility.getErrorCausedScreenRecord(6));
	}
}

package com.zensazo.android.cbsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.WelcomeActivity;
import com.zensazo.android.cbsi.activity.group.LatestActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import mobileapi.MobileApiServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

/** Start-up from the launcher, the updater's answers, ads, and shutdown. */
public class StartUpTest extends AppTest {
	private MobileApiServer versionServer;


	@After
	public void tearDown() throws Exception {
		if (versionServer != null) {
			versionServer.stop();
		}
		AppDriver.useStandInServer();
	}

	/** Starts the app against a server whose data says these latest and minimum versions. */
	private WelcomeActivity startWithVersions(String latest, String minimum) throws Exception {
		versionServer = AppDriver.useEditedData(
				line -> line.startsWith("version|") ? "version|" + latest + "|" + minimum + "|" : line);
		return AppDriver.startWelcome();
	}

	private static void awaitMainTab() {
		AppDriver.idleUntil("MainTab to be started", () -> {
			Intent next = AppDriver.nextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(MainTab.class.getName());
		});
	}

	private static long adLogs(String message) {
		return ShadowLog.getLogsForTag("TechRepublicAds").stream().filter(log -> log.msg.equals(message)).count();
	}

	private static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		AppDriver.idleUntil("the dialog's answer", () -> true);
	}

	@Test
	public void upToDateShowsWelcomeRequestsInterstitialAndOpensMainTab() {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		WelcomeActivity welcome = controller.get();
		awaitMainTab();
		assertNull("no updater dialog", ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());
		assertEquals(1, adLogs("failed receiving ads 3"));

		// Back on the welcome screen, as when the interstitial closes: no second check, ad or MainTab.
		controller.pause().resume();
		long end = System.currentTimeMillis() + 1000;
		AppDriver.idleUntil("a second", () -> System.currentTimeMillis() > end);
		assertNull("no second MainTab", AppDriver.nextStartedActivity());
		assertEquals(1, adLogs("failed receiving ads 3"));
	}

	@Test
	public void updaterOutdatedLaterStartsAppUnsupportedCancelFinishes() throws Exception {
		startWithVersions("1.6.0", "1.0.0");
		AppDriver.idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		awaitMainTab();

		versionServer.stop();
		ShadowAlertDialog.reset();
		WelcomeActivity welcome = startWithVersions("2.0.0", "2.0.0");
		AppDriver.idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		AppDriver.idleUntil("the welcome screen to finish", () -> welcome.isFinishing());
		assertEquals(welcome.getString(R.string.unsupported_version_message), ShadowToast.getTextOfLatestToast());
		assertNull("no MainTab", AppDriver.nextStartedActivity());
	}

	@Test
	public void serverErrorOrNoServerStillStartsTheApp() throws Exception {
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		System.setProperty("mobileapi.base.url", "http://127.0.0.1:" + failing.getAddress().getPort());
		AppDriver.startWelcome();
		awaitMainTab();

		failing.stop(0);
		AppDriver.startWelcome();
		awaitMainTab();
	}

	@Test
	public void tabChangesRequestBannersAndSwipesRequestInterstitials() {
		MainTab mainTab = AppDriver.launch();
		ListView latest = (ListView) LatestActivity.getInstance().findViewById(R.id.latest_list);
		AppDriver.waitForRows(latest, 2);
		ShadowLog.clear();
		for (int tab : new int[] { 1, 2, 0 }) {
			mainTab.getTabHost().setCurrentTab(tab);
		}
		AppDriver.idleUntil("three banner answers", () -> adLogs("failed receiving ads 3") == 3);
		assertEquals(3, adLogs("requesting banner ad"));

		AppDriver.tap(AppDriver.row(latest, 0));
		assertEquals(BlogPostActivity.getUniqueId(), LatestActivityGroup.getGroup().getCurrentUniqueId());
		Utility.getBlogPostInstance(0).showNextArticle();
		AppDriver.idleUntil("the screen change interstitial's answer",
				() -> adLogs("failed receiving screen change interstitial 3") == 1);
	}

	@Test
	public void backAtLatestRootShutsDownThroughWelcome() {
		AppDriver.launch();
		LatestActivityGroup.getGroup().back();
		Intent shutdown = AppDriver.nextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), shutdown.getComponent().getClassName());
		assertEquals(0, shutdown.getIntExtra("KEY_FLAG", -1));
		assertTrue((shutdown.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, shutdown).setup().get();
		AppDriver.idleUntil("the welcome screen to finish", () -> welcome.isFinishing());
		assertEquals("no welcome layout", 0, ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());
		assertNull("no MainTab", AppDriver.nextStartedActivity());
	}
}

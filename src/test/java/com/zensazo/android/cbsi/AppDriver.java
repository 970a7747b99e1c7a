package com.zensazo.android.cbsi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.WelcomeActivity;
import com.zensazo.android.cbsi.domain.Article;

import mobileapi.MobileApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * Plays the launcher for the tests and the start example: points the app at a mobile API server,
 * starts WelcomeActivity, builds the activities it starts and runs the main looper while the
 * app's worker threads talk to the server.
 */
public class AppDriver {
	public static final Path DATA = Paths.get("stubs/mobileapi/mobileapi-data.txt");
	private static MobileApiServer server;

	/** The stand-in server on its data file, started once, and the app's base URL set to it. */
	public static void useStandInServer() throws Exception {
		if (server == null) {
			server = MobileApiServer.start(0, DATA);
		}
		System.setProperty("mobileapi.base.url", server.baseUrl());
	}

	/**
	 * A server on a copy of the data with each line edited, and the app's base URL set to it; the
	 * caller stops it and goes back to the stand-in server.
	 */
	public static MobileApiServer useEditedData(UnaryOperator<String> edit) throws IOException {
		Path data = Files.createTempFile("mobileapi", ".txt");
		data.toFile().deleteOnExit();
		Files.write(data, Files.readAllLines(DATA).stream().map(edit).collect(Collectors.toList()));
		MobileApiServer edited = MobileApiServer.start(0, data);
		System.setProperty("mobileapi.base.url", edited.baseUrl());
		return edited;
	}

	/** Runs the main looper until the condition holds; fails after twenty seconds. */
	public static void idleUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the app as the launcher does and returns the welcome screen. */
	public static WelcomeActivity startWelcome() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
	}

	/** The next activity the app started, or null. */
	public static Intent nextStartedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the app and builds MainTab once the welcome screen opens it. */
	public static MainTab launch() {
		startWelcome();
		Intent[] next = new Intent[1];
		idleUntil("MainTab to be started", () -> (next[0] = nextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(MainTab.class.getName()));
		return Robolectric.buildActivity(MainTab.class, next[0]).setup().get();
	}

	/** Runs the main looper until the list shows at least that many rows. */
	public static void waitForRows(ListView list, int rows) {
		idleUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
	}

	/** The row view of the list's adapter at that position, laid out as the list would. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The titles of the article rows the list shows, "Show more" rows left out. */
	public static List<String> articleTitles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Article) {
				titles.add(((Article) item).getTitle());
			}
		}
		return titles;
	}

	/** The text of MainTab's title bar. */
	public static String title() {
		return MainTab.getInstance().titleText.getText().toString();
	}

	/** A finger down and up on the view, as the rows' touch listeners expect. */
	public static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}

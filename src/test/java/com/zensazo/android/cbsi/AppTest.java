package com.zensazo.android.cbsi;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A test of the app: it talks to the mobile API stand-in, and it ends once the screens' loads have
 * ended (each shows its progress dialog until then), so no answer reaches the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void useStandInServer() throws Exception {
		AppDriver.useStandInServer();
	}

	@After
	public void awaitLoads() {
		AppDriver.idleUntil("the screens' loads to end",
				() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}

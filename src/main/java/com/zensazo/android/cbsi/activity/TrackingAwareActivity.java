/*
 * Base activity that reports lifecycle changes to analytics libraries: Tealium on every resume and
 * pause, comScore foreground changes only when BuildConfig.DISTRIBUTION is set, and New Relic's
 * application state monitor on each start and stop. Subclasses that override these callbacks must
 * call super for the reports to continue.
 */
package com.zensazo.android.cbsi.activity;

import android.app.Activity;

import com.comscore.analytics.comScore;
import com.zensazo.android.techrepublic.BuildConfig;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.tealium.library.Tealium;

@Instrumented
public class TrackingAwareActivity extends Activity implements TraceFieldInterface {
	/**
	 * New Relic's tracing hands each screen its trace here; the screens keep none.
	 */
	@Override
	public void _nr_setTrace(Trace trace) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tealium.onResume(this);

		if (BuildConfig.DISTRIBUTION)
			comScore.onEnterForeground();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tealium.onPause();

		if (BuildConfig.DISTRIBUTION)
			comScore.onExitForeground();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}

/*
 * Base for the tab activity groups. It gives no-op defaults for the navigation calls that the
 * groups override, so code holding a CustomActivityGroup can make those calls on any group. It
 * also reports each start and stop to New Relic's application state monitor.
 */
package com.zensazo.android.cbsi.activity.group;

import android.app.ActivityGroup;
import android.view.View;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class CustomActivityGroup extends ActivityGroup implements TraceFieldInterface {
    public String getCurrentUniqueId() {
        return "";
    }

    public void addTitleStr(String str) {

    }

    public void refresh() {

    }

    public void back() {

    }

    public void replaceView(View v) {

    }

    public void returnToInitialScreen() {

    }

    /**
     * New Relic's tracing hands each group its trace here; the groups keep none.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    protected void onStart() {
        // Paired with onStop(), so the monitor sees each start of a group matched by a stop.
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}

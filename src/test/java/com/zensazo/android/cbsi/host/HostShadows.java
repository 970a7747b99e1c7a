package com.zensazo.android.cbsi.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Executor;

/**
 * The host's part: Robolectric on SDK 35 runs a TabActivity whose tabs are ActivityGroups only with
 * these shadows (robolectric.properties registers them for every test).
 */
public class HostShadows {

	/** LocalActivityManager's launches are no SDK sandbox activities. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** A child activity's parent is its group, as on a device. */
	@Implements(Activity.class)
	public static class ShadowChildActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	/** Keeps Robolectric's own ActivityGroup shadow away. */
	@Implements(ActivityGroup.class)
	public static class ShadowHostActivityGroup extends ShadowChildActivity {
	}

	/** Keeps Robolectric's own TabActivity shadow, with its detached TabHost, away. */
	@Implements(TabActivity.class)
	public static class ShadowHostTabActivity extends ShadowChildActivity {
	}

	/** The real TabHost starts each tab's content. */
	@Implements(TabHost.class)
	public static class ShadowHostTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowHostTabSpec {
	}

	/**
	 * On a device Retrofit calls back on the main thread; on the JVM its platform would call back on
	 * OkHttp's thread, where the app's callbacks may not touch views or make dialogs.
	 */
	@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
	public static class ShadowRetrofitPlatform {
		@Implementation
		protected Executor defaultCallbackExecutor() {
			return new Handler(Looper.getMainLooper())::post;
		}
	}
}

/*
 * Robolectric tests that drive PririLixGooglePlayAdapter through interstitial, banner, native and
 * saas requests, targeting and the pause, resume and destroy calls, and compare the callbacks
 * RecordingAdMobListener records with exact lists. Most tests run the main looper after each
 * adapter call and before asserting, so that work posted to the looper has run. SDK callbacks are
 * simulated by reading the private listener field the adapter handed to the AdMarvel object and
 * calling it directly. TargetingAdapter keeps the map from generateTargetParams so targeting can
 * be checked after a request.
 */
package com.pririlix.android.googleplayadapter;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.nCopies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Plays the mediation host: calls the adapter as Google Mobile Ads would and records what comes back. */
@RunWith(RobolectricTestRunner.class)
public class PririLixGooglePlayAdapterTest {

    /** The adapter, keeping the targeting map it builds, which is the map it hands to AdMarvel. */
    static class TargetingAdapter extends PririLixGooglePlayAdapter {
        /**
         * Holds the map from the latest generateTargetParams call and stays null until a request
         * runs one. A test that makes several requests on one adapter reads only the newest map.
         */
        Map targeting;

        @Override
        public Map generateTargetParams(String adMobTargetParams, MediationAdRequest adRequest, Bundle customParams) {
            // The assignment expression yields the same map, so the adapter gets the same return
            // value as without the override.
            return targeting = super.generateTargetParams(adMobTargetParams, adRequest, customParams);
        }
    }

    /**
     * JUnit creates a new test instance for each test method, so every test starts with its own
     * activity, adapter and listener.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final TargetingAdapter adapter = new TargetingAdapter();
    private final RecordingAdMobListener admob = new RecordingAdMobListener();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void requestBanner(String serverParameter) {
        adapter.requestBannerAd(activity, admob, serverParameter, AdSize.BANNER, null, null);
    }

    /** What AdMarvel does when a banner view's ad fails: it tells the listener the adapter gave the view. */
    private static void failBanner(AdMarvelView view, int code) {
        // Reads the private field named listener, so renaming that field in AdMarvelView breaks
        // these tests.
        AdMarvelView.AdMarvelViewListener sdkListener = ReflectionHelpers.getField(view, "listener");
        // The reason text comes from AdMarvelUtils.getErrorReason for the same code, matching what
        // the SDK would pass.
        sdkListener.onFailedToReceiveAd(view, code, AdMarvelUtils.getErrorReason(code));
    }

    /**
     * Returns every message logged under the AdMarvel tag so far in this test, oldest first, so
     * the last entry is the newest.
     */
    private static List<String> adMarvelLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMarvel")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void interstitialLoadsShowsAndForwardsClickAndClose() {
        // The targetParams pair "section:news" must reach the map as section mapped to news.
        adapter.requestInterstitialAd(activity, admob, "{\"pid\":\"p1\",\"sid\":\"s1\",\"targetParams\":\"section:news\"}", null, null);
        idle();
        assertEquals("news", adapter.targeting.get("section"));
        adapter.showInterstitial();
        idle();
        assertEquals(asList("loaded", "opened"), admob.calls);

        AdMarvelInterstitialAds ads = ReflectionHelpers.getField(adapter, "adMarvelInterstitialAds");
        AdMarvelInterstitialAds.AdMarvelInterstitialAdListener sdkListener = ReflectionHelpers.getField(ads, "listener");
        // A launched AdMarvelActivity is passed to onAdmarvelActivityLaunched; the last assertion
        // checks that the close callback finishes this activity.
        AdMarvelActivity shown = Robolectric.buildActivity(AdMarvelActivity.class).create().get();
        sdkListener.onAdmarvelActivityLaunched(shown, ads);
        sdkListener.onClickInterstitialAd("https://ad.example/click", ads);
        sdkListener.onCloseInterstitialAd(ads);
        idle();
        assertEquals(asList("loaded", "opened", "clicked", "closed"), admob.calls);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void interstitialWithoutPidOrSidOrWithUnparsableParametersFailsOnceAsInvalidRequest() {
        // The three cases are a missing pid, an empty sid and text that is not JSON. Each gets a
        // fresh listener, so exactly one failure is checked per case.
        for (String serverParameter : asList("{\"sid\":\"s1\"}", "{\"pid\":\"p1\",\"sid\":\"\"}", "pid=p1&sid=s1")) {
            RecordingAdMobListener listener = new RecordingAdMobListener();
            new PririLixGooglePlayAdapter().requestInterstitialAd(activity, listener, serverParameter, null, null);
            idle();
            // Passing the server parameter as the message names the failing case.
            assertEquals(serverParameter, asList("failed " + AdRequest.ERROR_CODE_INVALID_REQUEST), listener.calls);
        }
    }

    @Test
    public void interstitialFailureGivesOneCallWithTheMappedCodeAndNoneForAnUnknownCode() {
        // Pairs of an AdMarvel error code and the AdMob code it must map to; for example 204 must
        // give ERROR_CODE_NO_FILL. The -1 for 999 means no callback at all is expected.
        int[][] codeAndAdMobCode = {{203, AdRequest.ERROR_CODE_INVALID_REQUEST}, {204, AdRequest.ERROR_CODE_NO_FILL},
                {208, AdRequest.ERROR_CODE_INVALID_REQUEST}, {301, AdRequest.ERROR_CODE_NETWORK_ERROR},
                {308, AdRequest.ERROR_CODE_INTERNAL_ERROR}, {999, -1}};
        for (int[] codes : codeAndAdMobCode) {
            RecordingAdMobListener listener = new RecordingAdMobListener();
            new PririLixInternalInterstitialListener(listener, adapter).onFailedToReceiveInterstitialAd(
                    AdMarvelUtils.SDKAdNetwork.ADMARVEL, null, codes[0], AdMarvelUtils.getErrorReason(codes[0]));
            idle();
            // A negative expected code selects the empty list, so code 999 passes only if the
            // listener received nothing.
            assertEquals("code " + codes[0], codes[1] < 0 ? emptyList() : asList("failed " + codes[1]), listener.calls);
        }
    }

    @Test
    public void bannerLoadsAnAdMarvelViewAtTheAdMobSize() {
        requestBanner("{\"pid\":\"p1\",\"sid\":\"s1\"}");
        idle();
        assertEquals(asList("loaded AdMarvelView"), admob.calls);
        // The layout width must equal AdSize.BANNER in pixels for this activity's screen density.
        assertEquals(AdSize.BANNER.getWidthInPixels(activity), admob.view.getLayoutParams().width);
    }

    @Test
    public void bannerWithUnparsableParametersFailsOnceAsInvalidRequest() {
        requestBanner("pid=p1&sid=s1");
        idle();
        assertEquals(asList("failed " + AdRequest.ERROR_CODE_INVALID_REQUEST), admob.calls);
    }

    @Test
    public void bannerFailureRetriesWithSid2AndSid3ThenFailsOnce() {
        requestBanner("{\"pid\":\"p1\",\"sid\":\"s1\",\"sid2\":\"s2\",\"sid3\":\"s3\"}");
        idle();
        // Each failure with 301 must move to the next site: bannerAdCount becomes 2 then 3, and
        // the newest AdMarvel log line ends with "site s2" then "site s3".
        for (int count = 2; count <= 3; count++) {
            failBanner((AdMarvelView) admob.view, 301);
            idle();
            assertEquals(count, adapter.bannerAdCount);
            List<String> log = adMarvelLog();
            assertTrue(log.get(log.size() - 1).endsWith("site s" + count));
        }
        // With sid3 used up, this third failure must end the retries and report the 204 code to
        // AdMob.
        failBanner((AdMarvelView) admob.view, 204);
        idle();
        // Three loaded entries, one for each site tried, followed by a single NO_FILL failure.
        List<String> expected = new ArrayList<>(nCopies(3, "loaded AdMarvelView"));
        expected.add("failed " + AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(expected, admob.calls);
    }

    @Test
    public void nativeAndSaasTypesLoadANativeAdAndSaasFlagsItsRequest() {
        for (String type : asList("native", "saas")) {
            // The adapter and listener are shared by both types, so calls is cleared and only the
            // current request's callbacks are compared.
            admob.calls.clear();
            requestBanner("{\"pid\":\"p1\",\"sid\":\"s1\",\"type\":\"" + type + "\"}");
            idle();
            assertEquals(asList("loaded FrameLayout"), admob.calls);
            // The returned view's tag must be the adapter's own adMarvelNativeAd object.
            assertSame(adapter.adMarvelNativeAd, admob.view.getTag());
            // ADC_SAAS_REQ must be "1" for saas and absent for native.
            assertEquals(type.equals("saas") ? "1" : null, adapter.targeting.get("ADC_SAAS_REQ"));
        }
    }

    @Test
    public void targetParamsJoinPairsRequestTargetingAndStringExtras() {
        MediationAdRequest request = new MediationAdRequest() {
            public int getGender() {
                return AdRequest.GENDER_FEMALE;
            }

            public Date getBirthday() {
                // Calendar months start at 0, so this is 2 January 1990 and must come out as DOB
                // 1990-01-02.
                return new GregorianCalendar(1990, 0, 2).getTime();
            }

            public Set<String> getKeywords() {
                return new LinkedHashSet<>(asList("java", "android"));
            }

            public Location getLocation() {
                Location location = new Location("host");
                location.setLatitude(40.5);
                location.setLongitude(-74.25);
                return location;
            }
        };
        Bundle extras = new Bundle();
        extras.putString("edition", "us");
        // The int extra count is absent from the expected map, so only string extras are copied.
        extras.putInt("count", 3);

        // Of these pairs only age:30 and sex:m survive; broken has no colon, empty: has no value,
        // :x has no key and a:b:c has three parts, and the expected map drops all four.
        Map params = adapter.generateTargetParams("age:30|sex:m|broken|empty:|:x|a:b:c", request, extras);

        // Copying into a TreeMap sorts the keys, so the string comparison does not depend on the
        // adapter's map order.
        assertEquals("{DOB=1990-01-02, GENDER=f, GEOLOCATION=40.5,-74.25, KEYWORDS=java,android, age=30, edition=us, sex=m}",
                new TreeMap(params).toString());
    }

    @Test
    public void pauseResumeAndDestroyReachTheBannerViewAndTheNativeAd() {
        // A banner and a native request on one adapter, so pause and resume must reach both
        // objects.
        requestBanner("{\"pid\":\"p1\",\"sid\":\"s1\"}");
        requestBanner("{\"pid\":\"p1\",\"sid\":\"s1\",\"type\":\"native\"}");
        adapter.onPause();
        adapter.onResume();
        // containsAll ignores order and any other log lines.
        assertTrue(adMarvelLog().containsAll(asList("AdMarvel stand-in: banner paused", "AdMarvel stand-in: native ad paused",
                "AdMarvel stand-in: banner resumed", "AdMarvel stand-in: native ad resumed")));
        adapter.onDestroy();
        idle();
        // The looper runs only after onDestroy, so an empty list shows that no load callback
        // reached the listener once the adapter was destroyed.
        assertEquals(emptyList(), admob.calls);
    }
}

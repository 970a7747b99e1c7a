package com.pririlix.android.googleplayadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.admarvel.android.util.Logging;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PririLixGooglePlayAdapter, the custom event implementation for the
 * AdMarvel SDK. It is responsible for encapsulating and driving the
 * AdMarvel logic to request and render ads.
 */
public class PririLixGooglePlayAdapter implements CustomEventBanner, CustomEventInterstitial {

    // shared by all adapter instances so the SDK is initialized only once
    static boolean isAdMarvelInitialized = false;
    // context
    private Context mContext;
    // ad sdk and ad network in case of internal ad network mediation
    // also to cache ad object in case of interstitial.
    AdMarvelUtils.SDKAdNetwork adMarvelSdkAdNetwork = null;
    /**
     * Set by the interstitial listener when an ad arrives; showInterstitial displays only when
     * this and adMarvelSdkAdNetwork are both non-null.
     */
    public AdMarvelAd adMarvelInterstitialAd;
    private AdMarvelInterstitialAds adMarvelInterstitialAds;

    /**
     * Last native ad requested; onDestroy, onPause and onResume forward to it.
     */
    AdMarvelNativeAd adMarvelNativeAd;
    private AdMarvelView adMarvelView;

    // serverparameters in case adapter needs to re-use the ensemble hierarchical setting
    String serverParameters = null;

    // Banner partner specific params
    private AdSize adSize;
    private MediationAdRequest mediationAdRequest;
    private Bundle mediationExtras;

    /**
     * Weak so the adapter does not hold the mediation listener; once it is collected,
     * requestPendingForInternalAd does nothing.
     */
    private WeakReference customEventBannerListenerReference = null;
    // flag to decide which ensemble id to use for ensemble network
    int bannerAdCount = -1;

    /**
     * Generates the targeting parameters.
     *
     * @param adMobTargetParams String containing customizable targeting parameters.
     * @param adRequest         Ad request object containing targeting information.
     * @param customParams      Custom targeting parameters.
     * @return Map of targeting parameters.
     */
    public Map generateTargetParams(String adMobTargetParams, MediationAdRequest adRequest,
                                    Bundle customParams) {
        // Later puts overwrite earlier ones with the same key: parsed pairs first, then gender,
        // DOB, keywords and location, then string extras from the bundle.
        Map targetingParams = new HashMap();

        // Set the targeting parameters given as "key:value" pairs separated by "|"
        if (adMobTargetParams != null && adMobTargetParams.length() > 0) {
            String[] targetParamPairs = adMobTargetParams.split("\\|");
            if (targetParamPairs != null && targetParamPairs.length > 0) {

                for (int i = 0; i < targetParamPairs.length; i++) {
                    // A pair must have exactly one colon with text on both sides. For example,
                    // "age:30|sex:m" gives age=30 and sex=m, while "a:b:c" or "a:" add nothing.
                    String[] targetParamPair = targetParamPairs[i].split("\\:");
                    if (targetParamPair != null && targetParamPair.length == 2 &&
                            targetParamPair[0].length() > 0 && targetParamPair[1].length() > 0) {
                        targetingParams.put(targetParamPair[0], targetParamPair[1]);
                    }

                }
            }
        }

        if (adRequest != null) {
            // Set gender
            if (adRequest.getGender() == AdRequest.GENDER_MALE)
                targetingParams.put("GENDER", "m");
            else if (adRequest.getGender() == AdRequest.GENDER_FEMALE)
                targetingParams.put("GENDER", "f");

            // Set DOB
            if (adRequest.getBirthday() != null) {
                // A new formatter on each call, so no SimpleDateFormat instance is shared between
                // threads; it uses the default time zone.
                targetingParams.put("DOB", new SimpleDateFormat("yyyy-MM-dd").format(adRequest.getBirthday()));
            }

            // Set keywords
            if (adRequest.getKeywords() != null && adRequest.getKeywords().size() > 0) {
                // Keywords are joined with commas, so [java, android] becomes "java,android".
                StringBuilder sb = new StringBuilder();
                for (String keyword : adRequest.getKeywords()) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(keyword);
                }
                targetingParams.put("KEYWORDS", sb);
            }

            // Set geolocation as "latitude,longitude"
            if (adRequest.getLocation() != null) {
                double latitude = adRequest.getLocation().getLatitude();
                double longitude = adRequest.getLocation().getLongitude();
                // Stored as "latitude,longitude", e.g. "40.7,-74.0".
                targetingParams.put("GEOLOCATION", String.valueOf(latitude) + "," + String.valueOf(longitude));
            }
        }

        // add custom string targeting params to the list
        if (customParams != null && customParams.size() > 0) {
            Iterator iter = customParams.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // Only String values are copied; bundle values of other types are dropped.
                if (customParams.get(key) instanceof String) {
                    targetingParams.put(key, customParams.get(key));
                }
            }
        }

        Logging.log("PririLixGooglePlayAdapter: Generated Target Params - " + targetingParams.toString());
        return targetingParams;
    }

    /**
     * Releases the banner view and the native ad, whichever exist; the interstitial objects are
     * not touched here.
     */
    @Override
    public void onDestroy() {
        if (this.adMarvelView != null) {
            adMarvelView.destroy();
        }

        if (this.adMarvelNativeAd != null) {
            adMarvelNativeAd.destroy();
        }
    }

    @Override
    public void onPause() {
        // Pause and resume need an Activity, so with any other context these calls do nothing.
        if (mContext != null && mContext instanceof Activity) {
            if (this.adMarvelView != null) {
                adMarvelView.pause((Activity) mContext);
            }

            if (this.adMarvelNativeAd != null) {
                adMarvelNativeAd.pause((Activity) mContext);
            }
        }
    }

    @Override
    public void onResume() {
        if (mContext != null && mContext instanceof Activity) {
            if (this.adMarvelView != null) {
                adMarvelView.resume((Activity) mContext);
            }

            if (this.adMarvelNativeAd != null) {
                adMarvelNativeAd.resume((Activity) mContext);
            }
        }
    }


    /**
     * Stores the request so requestPendingForInternalAd can read it, then makes the first attempt
     * with bannerAdCount 0, which uses the unsuffixed keys.
     */
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        this.mContext = context;

        // The SDK is initialized once per process and only from an Activity. A non-Activity
        // context leaves the flag false, so a later request tries again.
        if (!isAdMarvelInitialized) {
            if (context instanceof Activity) {
                Logging.log("PririLixGooglePlayAdapter: Initalizing AdMarvel SDK with Adapter Version - " + AdapterVersion.version);
                HashMap<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<>();

                AdMarvelUtils.initialize((Activity) mContext, publisherIds);

                isAdMarvelInitialized = true;
            }
        }

        // save params for later
        this.adSize = adSize;
        this.mediationAdRequest = mediationAdRequest;
        mediationExtras = bundle;

        serverParameters = serverParameter;
        customEventBannerListenerReference = new WeakReference(customEventBannerListener);
        // Every new banner request restarts the count at 0.
        bannerAdCount = -1;
        bannerAdCount++;
        requestPendingForInternalAd();
    }

    /**
     * serverParameter must be a JSON object with pid and sid; targetParams is optional. An
     * exception is printed and reported to the AdMob listener as one failure.
     */
    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        this.mContext = context;

        if (!isAdMarvelInitialized) {
            if (context instanceof Activity) {
                Logging.log("PririLixGooglePlayAdapter: Initalizing AdMarvel SDK with Adapter Version - " + AdapterVersion.version);
                HashMap<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<>();

                AdMarvelUtils.initialize((Activity) mContext, publisherIds);

                isAdMarvelInitialized = true;
            }
        }

        final PririLixInternalInterstitialListener internalInterstitialListener = new
                PririLixInternalInterstitialListener(customEventInterstitialListener, this);

        try {
            String pid = null;
            String sid = null;

            JSONObject jsonObject = JSONObjectInstrumentation.init(serverParameter);

            // Both keys must be present. If either one is missing, both stay null and the request
            // fails with code 201.
            if (!jsonObject.isNull("pid") && !jsonObject.isNull("sid")) {
                pid = jsonObject.getString("pid");
                sid = jsonObject.getString("sid");
            }

            if (pid == null || pid.length() == 0 || sid == null || sid.length() == 0) {
                // pid, sid are mandatory for admarvel sdk request.
                // so call failed
                internalInterstitialListener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, adMarvelInterstitialAds,
                        201, AdMarvelUtils.getErrorReason(201));
                return;
            }

            String targetParams;
            if (!jsonObject.isNull("targetParams")) {
                targetParams = jsonObject.getString("targetParams");
            } else {
                targetParams = null;
            }

            // generate target parameters from MediationRequest and Bundle object
            Map targetingParams = this.generateTargetParams(targetParams, mediationAdRequest, bundle);

            // the received ad is cached in this adapter and shown later by showInterstitial
            adMarvelInterstitialAds = new AdMarvelInterstitialAds(context,
                    0, 0x726d6d, 0x00ff00, 0);
            adMarvelInterstitialAds.setListener(internalInterstitialListener);
            adMarvelInterstitialAds.setEnableClickRedirect(true);

            Logging.log("PririLixGooglePlayAdapter: Requesting Interstitial Ad");

            // Request new Interstitial.
            //Pass Target params to the to the SDK.
            adMarvelInterstitialAds.requestNewInterstitialAd(context, targetingParams, pid, sid);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable server parameters are an invalid request (201), any other failure internal (308).
            int code = e instanceof JSONException ? 201 : 308;
            internalInterstitialListener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, adMarvelInterstitialAds,
                    code, AdMarvelUtils.getErrorReason(code));
        }
    }

    /**
     * Issues one banner or native request for the current bannerAdCount. It does nothing when the
     * listener has been collected or when no server parameters or context are stored. An exception
     * is printed and reported to the listener as one failure.
     */
    void requestPendingForInternalAd() {

        // get hold of custom event listener for callback
        CustomEventBannerListener customEventBannerListener = null;
        try {
            if (customEventBannerListenerReference != null) {
                customEventBannerListener = (CustomEventBannerListener) customEventBannerListenerReference.get();
            }
            if (customEventBannerListener != null && serverParameters != null && this.mContext != null) {
                // read ensemble network serverParameters
                String pid = null;

                String type = null;

                String sid = null;
                String targetParams = null;

                JSONObject jsonObject = JSONObjectInstrumentation.init(serverParameters);

                // pid is always read from the unsuffixed key, whatever the count.
                if (!jsonObject.isNull("pid")) {
                    pid = jsonObject.getString("pid");
                }

                // Count 1 is moved to 2, so the key suffixes run "", 2, 3 and so on. Count 0 reads
                // sid, and counts 1 and 2 both read sid2.
                if (bannerAdCount == 1) {
                    bannerAdCount += 1;
                }

                if (bannerAdCount == 0) {
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (!jsonObject.isNull("sid")) {
                        sid = jsonObject.getString("sid");
                    }
                    if (!jsonObject.isNull("targetParams")) {
                        targetParams = jsonObject.getString("targetParams");
                    }
                } else {
                    if (!jsonObject.isNull("type" + bannerAdCount)) {
                        type = jsonObject.getString("type" + bannerAdCount);
                    }
                    if (!jsonObject.isNull("sid" + bannerAdCount)) {
                        sid = jsonObject.getString("sid" + bannerAdCount);
                    }
                    if (!jsonObject.isNull("targetParams" + bannerAdCount)) {
                        targetParams = jsonObject.getString("targetParams" + bannerAdCount);
                    }
                }

                // If this count has no pid or sid, the attempt ends with an invalid-request
                // failure and no ad object is created.
                if (pid == null || pid.length() == 0 || sid == null || sid.length() == 0) {
                    // pid, sid are mandatory for admarvel sdk request.
                    // so call failed
                    customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                Map targetingParams = this.generateTargetParams(targetParams, mediationAdRequest,
                        mediationExtras);
                // process native requests
                if (type != null && (("native".equalsIgnoreCase(type)) || ("saas".equalsIgnoreCase(type)))) {
                    // add saas flag param
                    if ("saas".equalsIgnoreCase(type)) {
                        // saas requests carry ADC_SAAS_REQ=1 in the target params.
                        if (targetingParams != null) {
                            targetingParams.put("ADC_SAAS_REQ", "1");
                        } else {
                            targetingParams = new HashMap();
                            targetingParams.put("ADC_SAAS_REQ", "1");
                        }
                    }
                    // listener added
                    PririLixInternalNativeAdListener pririLixInternalNativeAdListener = new
                            PririLixInternalNativeAdListener(customEventBannerListener,
                            this, mContext);

                    // create native ad object which would be populated with your native ad data.
                    AdMarvelNativeAd adMarvelNativeAd = new AdMarvelNativeAd();

                    // Set an instance of nativeListener on the adMarvelNativeAd object.
                    // This listener would be notified when ad data is loaded
                    adMarvelNativeAd.setListener(pririLixInternalNativeAdListener);

                    // Create instance of nativeRequestParameters... use the builder class to make an instance
                    AdMarvelNativeAd.RequestParameters.Builder builder = new AdMarvelNativeAd.RequestParameters.Builder();
                    // build the parameters required for an native ad request
                    builder.context(mContext); // context of requesting activity, preferably an activity
                    builder.partnerId(pid); //partner id of the publisher
                    builder.siteId(sid); // site id which needs to be requested
                    builder.targetParams(targetingParams); //target parameters for the ad

                    Logging.log("PririLixGooglePlayAdapter: Requesting Native Ad");

                    // Request native ad data from server
                    adMarvelNativeAd.requestNativeAd(builder.build());

                    // The field is set only after the request is issued, and it replaces any
                    // earlier native ad without destroying it.
                    this.adMarvelNativeAd = adMarvelNativeAd;
                } else {
                    // process banner requests

                    // Internal banner listener forwards ad events to the custom event callbacks
                    final PririLixInternalBannerListener pririLixInternalBannerListener = new PririLixInternalBannerListener(customEventBannerListener, this
                    );

                    // create adMarvelView and add in your view hierarchy
                    adMarvelView = new AdMarvelView(this.mContext, com.admarvel.android.ads.AdSize.HEIGHT_AUTO);
                    adMarvelView.setListener(pririLixInternalBannerListener);
                    adMarvelView.setEnableClickRedirect(true);

                    // The view is laid out at the AdMob AdSize in pixels for this context, even
                    // though it is created with automatic height.
                    adMarvelView.setLayoutParams(new FrameLayout.LayoutParams(adSize.getWidthInPixels(mContext),
                            adSize.getHeightInPixels(mContext)));

                    Logging.log("PririLixGooglePlayAdapter: Requesting Banner Ad");

                    // Request ads on the adMarvelView object with the targeting parameters.
                    adMarvelView.requestNewAd(targetingParams, pid, sid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable server parameters are an invalid request; any other failure is internal.
            if (customEventBannerListener != null) {
                customEventBannerListener.onAdFailedToLoad(e instanceof JSONException
                        ? AdRequest.ERROR_CODE_INVALID_REQUEST : AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    /**
     * Shows only when the stored context is an Activity and an ad has been received; otherwise the
     * call does nothing.
     */
    @Override
    public void showInterstitial() {
        if (mContext != null && mContext instanceof Activity) {
            // display the interstitial cached in this adapter object.
            if (adMarvelInterstitialAd != null && adMarvelSdkAdNetwork != null) {
                Logging.log("PririLixGooglePlayAdapter: Display Interstitial Ad");
                adMarvelInterstitialAds.displayInterstitial((Activity) mContext, adMarvelSdkAdNetwork, adMarvelInterstitialAd);
            }
        }
    }

    /**
     * True when the server parameters hold a sid for this count, using the same move from 1 to 2
     * as requestPendingForInternalAd, so canRetryForAd(1) checks sid2. A null or unparsable
     * parameter string gives false.
     */
    boolean canRetryForAd(int adCount) {
        boolean canRetry = true;

        // a retry is possible only if a site id exists for the next ad count
        try {
            if (adCount == 1) {
                adCount = adCount + 1;
            }
            if (serverParameters != null) {
                JSONObject jsonObject = JSONObjectInstrumentation.init(serverParameters);
                if (jsonObject.isNull("sid" + adCount)) {
                    canRetry = false;
                }
            } else {
                canRetry = false;
            }
        } catch (JSONException streamJsonExp) {
            // json exception
            streamJsonExp.printStackTrace();
            canRetry = false;
        } catch (Exception e) {
            e.printStackTrace();
            canRetry = false;
        }

        return canRetry;
    }
}

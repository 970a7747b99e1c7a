/*
 * Decides at each resume whether to start the app, using three pieces of state. result holds the
 * updater's verdict on the fetched version info. appLaunched stops further version checks once
 * launchApp() has run. notPressBack is cleared by either back path and makes launchApp() and
 * performAppStartup() return at once. Start-up is reached from a failed or non-200 reply or from
 * an updater listener callback, and MainTab opens only later, when the interstitial closes or
 * fails to load. A KEY_FLAG extra of 0 makes launchApp() finish the activity instead.
 */
package com.zensazo.android.cbsi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.comscore.analytics.comScore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.mobileapi.VersionInfoApi;
import com.zensazo.android.techrepublic.R;
import com.pririlix.android.googleplayadapter.PririLixGooglePlayAdapter;

import org.mobiletoolkit.updater.Updater;
import org.mobiletoolkit.updater.VersionCheck;
import org.mobiletoolkit.updater.model.VersionInfo;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry screen. Each resume until launchApp() has run sends a version check, then either hands the
 * result to the updater or goes straight to launchApp(), which shows the welcome layout and an
 * interstitial before opening MainTab.
 */
public class WelcomeActivity extends AppCompatActivity {

    private final static String TAG = "MainActivity";
    private final static String uniqueId = "com.zensazo.android.bnet.activity.MainActivity";
    /**
     * Created in the constructor, so it exists before onCreate() registers its listener and before
     * any activity result arrives.
     */
    private Updater updater;
    /**
     * Stays null until a 200 reply reaches updater.run(), and is read only when the latest-version
     * launch is cancelled.
     */
    private VersionCheck.Result result;

    public WelcomeActivity() {
        super();

        updater = new Updater(this, "1.5.6", "com.zensazo.android.techrepublic");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The updater reports the user's choices through these callbacks. The three started
        // callbacks do nothing, so start-up continues only when an update, uninstall or launch is
        // cancelled, skipped or finished.
        updater.setListener(new Updater.Listener() {
            @Override
            public void outdatedVersionUpdateStarted() {

            }

            @Override
            public void outdatedVersionUpdateCancelled() {
                launchApp();
            }

            @Override
            public void latestVersionLaunchCancelled() {
                // Comparing from the constant side means a still-null result counts as not
                // unsupported, so that case launches the app. An unsupported result ends the
                // screen after the toast.
                if (VersionCheck.Result.UNSUPPORTED.equals(result)) {
                    Toast.makeText(WelcomeActivity.this, R.string.unsupported_version_message, Toast.LENGTH_LONG).show();

                    finish();
                } else {
                    launchApp();
                }
            }

            @Override
            public void unsupportedVersionUpdateStarted() {

            }

            @Override
            public void uninstallUnsupportedVersionsStarted() {

            }

            @Override
            public void uninstallUnsupportedVersionsSkipped() {
                launchApp();
            }

            @Override
            public void uninstallUnsupportedVersionsFinished() {
                launchApp();
            }

            @Override
            public void uninstallUnsupportedVersionsCancelled() {
                launchApp();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume until launchApp() has run issues a new request (a return from the store page
        // checks again); once the app is launched, a return to this screen starts nothing.
        if (appLaunched) {
            return;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utility.getMobileApiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        VersionInfoApi versionInfoApi = retrofit.create(VersionInfoApi.class);

        Call<VersionInfo> call = versionInfoApi.getVersionInfo();
        call.enqueue(new Callback<VersionInfo>() {

            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                // Only a 200 reply hands the body to the updater. Any other code, such as 404 or
                // 500, and a network failure in onFailure both launch directly, so a failed check
                // does not hold back start-up.
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    result = updater.run(response.body());
                } else {
                    launchApp();
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                launchApp();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The updater consumes the results of its own requests, and only results it does not claim
        // go to the default handling.
        if (!updater.handleOnActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    private PublisherInterstitialAd interstitial;

    private ImageView coverImageView;
    /**
     * Set false by onBackPressed() and by onKeyDown() for the back key, each time just before
     * finish(), and nothing here sets it back to true.
     */
    private boolean notPressBack = true;
    /**
     * Set in launchApp() before the KEY_FLAG switch, so any flag value, including values the
     * switch ignores, stops later version checks in onResume().
     */
    private boolean appLaunched = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop(), so each visible period opens and closes one Flurry session and one
        // comScore foreground span.
        Utility.startFlurrySession(this);
        comScore.onEnterForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utility.endFlurrySession(this);
        comScore.onExitForeground();
    }

    @Override
    public void onBackPressed() {
        notPressBack = false;
        this.finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retval;
        // The back key is consumed here instead of being passed on, and takes the same path as
        // onBackPressed().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notPressBack = false;
            this.finish();
            retval = true;
        } else {
            retval = super.onKeyDown(keyCode, event);
        }

        return retval;
    }

    private void launchApp() {
        // Nothing more starts once the user has pressed back.
        if (!notPressBack) {
            return;
        }
        appLaunched = true;
        // -1 is the default when the intent carries no KEY_FLAG, which is the normal launch, and
        // LatestActivityGroup sends 0 when back is pressed at its root. In both cases this switch
        // runs only after the version check has answered, and any other value does nothing.
        switch (this.getIntent().getIntExtra("KEY_FLAG", -1)) {
            case -1:
                setContentView(R.layout.welcome);
                Utility.startTracker(this);
                Utility.trackPageView("/Welcome");
                Utility.onFlurryPageView();

                interstitial = new PublisherInterstitialAd(this);
                interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

                // A load failure goes straight on to start-up, while a loaded ad is shown and
                // start-up continues once the ad is closed.
                interstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        performAppStartup();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Utility.logAds("failed receiving ads " + errorCode);
                        performAppStartup();
                    }

                    @Override
                    public void onAdLoaded() {
                        Utility.logAds("received Interstitial");
                        interstitial.show();

                    }
                });

                // Create ad request.
                PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

                // An empty extras bundle is registered for the PririLix custom-event adapter
                // class.
                Bundle adMobNetworkExtraBundle = new Bundle();

                adRequestBuilder.addCustomEventExtrasBundle(
                        PririLixGooglePlayAdapter.class,
                        adMobNetworkExtraBundle);


                // Begin loading your interstitial.
                interstitial.loadAd(adRequestBuilder.build());

                break;

            case 0:
                // shutdown requested
                this.finish();
                break;
        }
    }

    private void performAppStartup() {
        // The welcome screen is not finished here, so it stays below MainTab in the task. After back,
        // the ad's answer opens nothing.
        if (!notPressBack) {
            return;
        }
        Intent toMainTab = new Intent(this, MainTab.class);
        startActivity(toMainTab);
    }
}

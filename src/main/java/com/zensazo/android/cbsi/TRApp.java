/*
 * Application subclass that sets up monitoring and analytics libraries once per process, before
 * any activity runs. BuildConfig.DISTRIBUTION decides two things: whether NewRelic starts at all,
 * and whether Tealium is initialized with the "prod" or the "dev" environment. Crashlytics with
 * its NDK kit and comScore are configured in every build.
 */
package com.zensazo.android.cbsi;

import android.app.Application;

import com.comscore.analytics.comScore;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.zensazo.android.techrepublic.BuildConfig;
import com.newrelic.agent.android.NewRelic;
import com.tealium.library.Tealium;

import io.fabric.sdk.android.Fabric;

public class TRApp extends Application
{
    @Override
    public void onCreate() 
    {
	super.onCreate();
        
	if (BuildConfig.DISTRIBUTION) 
        {
            NewRelic.withApplicationToken("YOUR_NEWRELIC_APP_TOKEN").start(this);            
	}   
               
        
        // disabled(false) keeps crash reporting active in both build types, and Fabric.with
        // registers the core kit and the NDK kit together.
        Crashlytics crashlyticsKit = new Crashlytics.Builder().core(new CrashlyticsCore.Builder()
                .disabled(false).build()).build();
        Fabric.with(this, crashlyticsKit, new CrashlyticsNdk());     
                
        
        comScore.setAppContext(this.getApplicationContext());
        comScore.setCustomerC2("YOUR_COMSCORE_C2");
        comScore.setPublisherSecret("YOUR_COMSCORE_PUBLISHER_SECRET");
               
        if(BuildConfig.DISTRIBUTION)
        {
            Tealium.initialize(getApplicationContext(), "YOUR_TEALIUM_ACCOUNT", "YOUR_TEALIUM_PROFILE", "prod", 0);
        }
        else
        {
            Tealium.initialize(getApplicationContext(), "YOUR_TEALIUM_ACCOUNT", "YOUR_TEALIUM_PROFILE", "dev", 33);
        }
          
    }         
    
}

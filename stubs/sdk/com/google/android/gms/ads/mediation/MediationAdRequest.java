// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the targeting a mediation adapter reads.
package com.google.android.gms.ads.mediation;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface MediationAdRequest {

    int getGender();

    Date getBirthday();

    Set<String> getKeywords();

    Location getLocation();
}

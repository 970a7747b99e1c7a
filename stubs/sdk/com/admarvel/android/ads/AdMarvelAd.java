// Stand-in for the AdMarvel SDK (an ad service, not rebuilt): a received ad; the stand-in's ads are blank.
package com.admarvel.android.ads;

public class AdMarvelAd {
}

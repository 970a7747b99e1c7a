package com.zensazo.android.techrepublic;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zensazo.android.techrepublic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "distribution";
  public static final int VERSION_CODE = 703;
  public static final String VERSION_NAME = "1.5.6";
  public static final String AD_UNIT_ID = "/8264/appaw-techrepublic";
  public static final String AD_UNIT_ID_BLOG = "/8264/appaw-techrepublic/blog";
  public static final String AD_UNIT_ID_INTERSTITIAL_APPLAUNCH = "/8264/appaw-techrepublic/interstitial/applaunch";
  public static final String AD_UNIT_ID_INTERSTITIAL_SCREENCHANGE = "/8264/appaw-techrepublic/interstitial/screenchange";
  public static final String AD_UNIT_ID_LATEST = "/8264/appaw-techrepublic/latest";
  public static final String MOBILEAPI_BASE_URL = "https://mobileapi.techrepublic.com";
  public static final Boolean DISTRIBUTION = true;
}

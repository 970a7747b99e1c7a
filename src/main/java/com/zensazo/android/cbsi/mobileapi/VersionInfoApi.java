/*
 * Declares a Retrofit GET endpoint that fetches Android version info as a VersionInfo model.
 */
package com.zensazo.android.cbsi.mobileapi;

import org.mobiletoolkit.updater.model.VersionInfo;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Provides a version info endpoint.
 */
public interface VersionInfoApi {

    @GET("/version_info/android/")
    Call<VersionInfo> getVersionInfo();

}

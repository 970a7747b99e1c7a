// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an ad request holding the custom event
// extras it was built with.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class PublisherAdRequest {

    final Map<Class<?>, Bundle> customEventExtras;

    private PublisherAdRequest(Map<Class<?>, Bundle> customEventExtras) {
        this.customEventExtras = customEventExtras;
    }

    public static final class Builder {

        private final Map<Class<?>, Bundle> customEventExtras = new HashMap<>();

        public Builder addCustomEventExtrasBundle(Class<?> adapterClass, Bundle extras) {
            customEventExtras.put(adapterClass, extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new HashMap<>(customEventExtras));
        }
    }
}

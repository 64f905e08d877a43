/*
 * Concrete AdsConfig with no behaviour of its own, built either empty or from a SettingsRequest
 * handed to the base class.
 */
package com.seldemex.android.gms.internal.ads;

public final class DefaultAdsConfig extends AdsConfig {
    public DefaultAdsConfig() {
    }

    public DefaultAdsConfig(SettingsRequest settingsRequest) {
        super(settingsRequest);
    }
}

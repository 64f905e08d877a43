// Stand-in for the ads SDK's ads configuration base (not served): holds the settings request it
// was built from, if any.
package com.seldemex.android.gms.internal.ads;

public class AdsConfig {
    private final SettingsRequest settingsRequest;

    public AdsConfig() {
        this(null);
    }

    public AdsConfig(SettingsRequest settingsRequest) {
        this.settingsRequest = settingsRequest;
    }
}

// Stands in for the ads SDK's ad request (not rebuilt here): it carries the location the app
// attaches; the error codes of failed loads live here.
package com.seldemex.android.gms.ads;

import android.location.Location;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Location location;

    private AdRequest(Builder builder) {
        this.location = builder.location;
    }

    public static final class Builder {
        private Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

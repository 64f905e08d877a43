// Stand-in for the ads SDK's public mute listener (not served): told when the user mutes an ad.
package com.seldemex.android.gms.ads;

public interface MuteThisAdListener {
    void onAdMuted();
}

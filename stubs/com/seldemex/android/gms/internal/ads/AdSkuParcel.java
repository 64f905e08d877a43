// Stand-in for the ads SDK's SKU parcel sent with RewardedAd.setAdSkuParcel (not served): nothing reads its content
// here, so it carries none.
package com.seldemex.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSkuParcel implements Parcelable {
    public static final Creator<AdSkuParcel> CREATOR = new Creator<AdSkuParcel>() {
        @Override
        public AdSkuParcel createFromParcel(Parcel source) {
            return new AdSkuParcel();
        }

        @Override
        public AdSkuParcel[] newArray(int size) {
            return new AdSkuParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

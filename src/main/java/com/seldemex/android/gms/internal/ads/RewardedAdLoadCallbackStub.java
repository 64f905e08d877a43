package com.seldemex.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardedAdLoadCallbackStub extends StubBase implements RewardedAdLoadCallback {
    public RewardedAdLoadCallbackStub() {
        super("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
    }

    /**
     * Code 1 means loaded, and code 2 means failed with an int read from the parcel. Other codes
     * return false.
     */
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i == 1) {
            onRewardedAdLoaded();
        } else if (i != 2) {
            return false;
        } else {
            onRewardedAdFailedToLoad(parcel.readInt());
        }
        parcel2.writeNoException();
        return true;
    }
}

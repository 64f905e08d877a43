/*
 * Receiving side of the load callback. Code 1 goes to onRewardedAdLoaded, and code 2, with its
 * integer error code, goes to onRewardedAdFailedToLoad.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardedAdLoadCallbackStub extends StubBase implements RewardedAdLoadCallback {
    public RewardedAdLoadCallbackStub() {
        super("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            onRewardedAdLoaded();
        } else if (code != 2) {
            return false;
        } else {
            onRewardedAdFailedToLoad(parcel.readInt());
        }
        reply.writeNoException();
        return true;
    }
}

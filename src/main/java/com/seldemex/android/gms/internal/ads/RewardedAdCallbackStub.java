/*
 * Receiving side of the rewarded ad callback: incoming transactions are routed by code to the four
 * callback methods, and an empty no-exception reply is written after each one.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardedAdCallbackStub extends StubBase implements RewardedAdCallback {
    public RewardedAdCallbackStub() {
        super("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            onRewardedAdOpened();
        } else if (code == 2) {
            onRewardedAdClosed();
        } else if (code == 3) {
            // Code 3 carries a reward item binder. A null binder gives a null RewardItem;
            // otherwise a local implementation is used, or else a RewardItemProxy.
            IBinder readStrongBinder = parcel.readStrongBinder();
            RewardItem rewardItem = null;
            if (readStrongBinder != null) {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardItem");
                rewardItem = queryLocalInterface instanceof RewardItem ? (RewardItem) queryLocalInterface : new RewardItemProxy(readStrongBinder);
            }
            onUserEarnedReward(rewardItem);
        } else if (code != 4) {
            return false;
        } else {
            onRewardedAdFailedToShow(parcel.readInt());
        }
        reply.writeNoException();
        return true;
    }
}

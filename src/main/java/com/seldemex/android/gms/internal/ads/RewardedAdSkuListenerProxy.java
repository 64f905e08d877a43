/*
 * Client proxy for the SKU listener that marshals the reward item's binder and two strings.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardedAdSkuListenerProxy extends ProxyBase implements RewardedAdSkuListener {
    RewardedAdSkuListenerProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdSkuListener");
    }

    @Override
    public final void onSkuDetailsReceived(RewardItem rewardItem, String str, String str2) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, rewardItem);
        data.writeString(str);
        data.writeString(str2);
        // This is sent as transaction code 2, not 1. The reward item travels as a binder rather
        // than by value.
        transactAndReadExceptionReturnVoid(2, data);
    }
}

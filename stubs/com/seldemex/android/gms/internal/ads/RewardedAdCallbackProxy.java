// Stand-in for the ads SDK's rewarded ad callback proxy (not served): the client side of
// RewardedAdCallbackStub, same descriptor, codes and argument order.
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardedAdCallbackProxy extends ProxyBase implements RewardedAdCallback {
    RewardedAdCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdCallback");
    }

    @Override
    public final void onRewardedAdOpened() throws RemoteException {
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onRewardedAdClosed() throws RemoteException {
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, rewardItem);
        transactAndReadExceptionReturnVoid(3, data);
    }

    @Override
    public final void onRewardedAdFailedToShow(int errorCode) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeInt(errorCode);
        transactAndReadExceptionReturnVoid(4, data);
    }
}

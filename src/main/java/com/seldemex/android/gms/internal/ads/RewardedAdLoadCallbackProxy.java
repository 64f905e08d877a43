/*
 * Client proxy for the load callback: success goes out as transaction 1 with no arguments, and
 * failure as transaction 2 carrying the error code.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardedAdLoadCallbackProxy extends ProxyBase implements RewardedAdLoadCallback {
    RewardedAdLoadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
    }

    @Override
    public final void onRewardedAdLoaded() throws RemoteException {
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onRewardedAdFailedToLoad(int errorCode) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeInt(errorCode);
        // The error code is the only payload after the interface token, which matches what
        // RewardedAdLoadCallbackStub reads for code 2.
        transactAndReadExceptionReturnVoid(2, data);
    }
}

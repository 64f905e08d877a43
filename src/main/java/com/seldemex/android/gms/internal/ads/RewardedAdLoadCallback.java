/*
 * Binder interface that reports either that a rewarded ad finished loading or that it failed with
 * an error code.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface RewardedAdLoadCallback extends IInterface {
    void onRewardedAdFailedToLoad(int errorCode) throws RemoteException;

    void onRewardedAdLoaded() throws RemoteException;
}

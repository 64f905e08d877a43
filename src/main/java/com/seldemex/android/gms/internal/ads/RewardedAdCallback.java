/*
 * Binder interface through which a rewarded ad reports that it opened, closed, failed to show with
 * an error code, or that the user earned a reward.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface RewardedAdCallback extends IInterface {
    void onRewardedAdClosed() throws RemoteException;

    void onRewardedAdFailedToShow(int errorCode) throws RemoteException;

    void onRewardedAdOpened() throws RemoteException;

    void onUserEarnedReward(RewardItem rewardItem) throws RemoteException;
}

/*
 * Binder interface that delivers a reward item together with two strings to a listener.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface RewardedAdSkuListener extends IInterface {
    void onSkuDetailsReceived(RewardItem rewardItem, String str, String str2) throws RemoteException;
}

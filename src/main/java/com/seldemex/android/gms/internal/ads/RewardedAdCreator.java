/*
 * Binder interface for a remote factory that builds a rewarded ad from a wrapped object, a string,
 * an adapter creator and an integer, and returns the ad's binder.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public interface RewardedAdCreator extends IInterface {
    IBinder createRewardedAd(IObjectWrapper iObjectWrapper, String str, AdapterCreator adapterCreator, int i) throws RemoteException;
}

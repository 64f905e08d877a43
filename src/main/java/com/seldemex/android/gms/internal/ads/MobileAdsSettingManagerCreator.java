/*
 * Binder interface whose single call takes a wrapper and an int and returns a raw IBinder for a
 * settings manager.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public interface MobileAdsSettingManagerCreator extends IInterface {
    IBinder createMobileAdsSettingManager(IObjectWrapper iObjectWrapper, int i) throws RemoteException;
}

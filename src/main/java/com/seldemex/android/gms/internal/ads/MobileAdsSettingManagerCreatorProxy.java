/*
 * Client proxy for the settings manager creator. createMobileAdsSettingManager writes the
 * interface token, the wrapper and the int, sends code 1, and returns the reply's strong binder
 * without wrapping it.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public final class MobileAdsSettingManagerCreatorProxy extends ProxyBase implements MobileAdsSettingManagerCreator {
    MobileAdsSettingManagerCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
    }

    @Override
    public final IBinder createMobileAdsSettingManager(IObjectWrapper iObjectWrapper, int i) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, iObjectWrapper);
        data.writeInt(i);
        Parcel reply = transactAndReadException(1, data);
        // The raw binder is returned as is, so callers must convert it to a manager interface
        // themselves.
        IBinder result = reply.readStrongBinder();
        reply.recycle();
        return result;
    }
}

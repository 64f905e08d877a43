package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

/**
 * Code 1 writes the wrapper and then the int, matching the order the remote side reads.
 */
public final class MobileAdsSettingManagerCreatorProxy extends ProxyBase implements MobileAdsSettingManagerCreator {
    MobileAdsSettingManagerCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
    }

    @Override
    public final IBinder createMobileAdsSettingManager(IObjectWrapper iObjectWrapper, int i) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(obtainAndWriteInterfaceToken, iObjectWrapper);
        obtainAndWriteInterfaceToken.writeInt(i);
        Parcel transactAndReadException = transactAndReadException(1, obtainAndWriteInterfaceToken);
        // The binder reference stays usable after the reply parcel is recycled.
        IBinder readStrongBinder = transactAndReadException.readStrongBinder();
        transactAndReadException.recycle();
        return readStrongBinder;
    }
}

/*
 * Client proxy for the creator interface: createRewardedAd marshals its four arguments into
 * transaction 1 and reads the resulting ad binder from the reply.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public final class RewardedAdCreatorProxy extends ProxyBase implements RewardedAdCreator {
    RewardedAdCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
    }

    @Override
    public final IBinder createRewardedAd(IObjectWrapper iObjectWrapper, String str, AdapterCreator adapterCreator, int i) throws RemoteException {
        // The write order is part of the transaction format: wrapper binder, string, parcelable
        // adapter creator, then the integer. Reordering these writes would break decoding on the
        // other side.
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, iObjectWrapper);
        data.writeString(str);
        ParcelUtils.writeParcelable(data, adapterCreator);
        data.writeInt(i);
        Parcel reply = transactAndReadException(1, data);
        IBinder result = reply.readStrongBinder();
        reply.recycle();
        return result;
    }
}

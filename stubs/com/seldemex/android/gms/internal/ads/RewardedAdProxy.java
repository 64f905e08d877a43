// Stand-in for the ads SDK's rewarded ad proxy (not served): the client side of RewardedAdStub,
// same descriptor, codes and argument order.
package com.seldemex.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public final class RewardedAdProxy extends ProxyBase implements RewardedAd {
    RewardedAdProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAd");
    }

    @Override
    public final void loadAd(AdRequestParcel request, RewardedAdLoadCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeStrongInterface(data, callback);
        transactAndReadExceptionReturnVoid(1, data);
    }

    @Override
    public final void setRewardedAdCallback(RewardedAdCallback callback) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, callback);
        transactAndReadExceptionReturnVoid(2, data);
    }

    @Override
    public final boolean isLoaded() throws RemoteException {
        Parcel reply = transactAndReadException(3, obtainAndWriteInterfaceToken());
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String getMediationAdapterClassName() throws RemoteException {
        Parcel reply = transactAndReadException(4, obtainAndWriteInterfaceToken());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final void setContext(IObjectWrapper context) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, context);
        transactAndReadExceptionReturnVoid(5, data);
    }

    @Override
    public final void setSkuListener(RewardedAdSkuListener listener) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, listener);
        transactAndReadExceptionReturnVoid(6, data);
    }

    @Override
    public final void setAdSkuParcel(AdSkuParcel sku) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeParcelable(data, sku);
        transactAndReadExceptionReturnVoid(7, data);
    }

    @Override
    public final void setAdMetadataListener(AdMetadataChangedListener listener) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, listener);
        transactAndReadExceptionReturnVoid(8, data);
    }

    @Override
    public final Bundle getAdMetadata() throws RemoteException {
        Parcel reply = transactAndReadException(9, obtainAndWriteInterfaceToken());
        Bundle result = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void show(IObjectWrapper activity, boolean immersive) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, activity);
        ParcelUtils.writeBoolean(data, immersive);
        transactAndReadExceptionReturnVoid(10, data);
    }

    @Override
    public final RewardItem getRewardItem() throws RemoteException {
        Parcel reply = transactAndReadException(11, obtainAndWriteInterfaceToken());
        RewardItem result = RewardItemStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}

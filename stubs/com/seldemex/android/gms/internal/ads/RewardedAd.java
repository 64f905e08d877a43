// Stand-in for the ads SDK's rewarded ad interface (not served): the calls of RewardedAdStub,
// codes 1 to 11 in order.
package com.seldemex.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public interface RewardedAd extends IInterface {
    void loadAd(AdRequestParcel request, RewardedAdLoadCallback callback) throws RemoteException;

    void setRewardedAdCallback(RewardedAdCallback callback) throws RemoteException;

    boolean isLoaded() throws RemoteException;

    String getMediationAdapterClassName() throws RemoteException;

    void setContext(IObjectWrapper context) throws RemoteException;

    void setSkuListener(RewardedAdSkuListener listener) throws RemoteException;

    void setAdSkuParcel(AdSkuParcel sku) throws RemoteException;

    void setAdMetadataListener(AdMetadataChangedListener listener) throws RemoteException;

    Bundle getAdMetadata() throws RemoteException;

    void show(IObjectWrapper activity, boolean immersive) throws RemoteException;

    RewardItem getRewardItem() throws RemoteException;
}

/*
 * Receiving side of the rewarded ad interface: asInterface converts a binder to a RewardedAd, and
 * dispatchTransaction decodes each transaction code into one call on the abstract RewardedAd
 * methods. Codes 1, 2 and 6 read a callback or listener binder and resolve it to a local object or
 * a proxy. Codes 3, 4, 9 and 11 write a value after the no-exception header. Codes 5, 7, 8 and 10
 * pass their decoded arguments on. Unknown codes return false.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public abstract class RewardedAdStub extends StubBase implements RewardedAd {
    public static RewardedAd asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAd");
        // A null binder returns null. A same-process RewardedAd is used directly; any other binder
        // is wrapped in a RewardedAdProxy.
        return queryLocalInterface instanceof RewardedAd ? (RewardedAd) queryLocalInterface : new RewardedAdProxy(iBinder);
    }

    public RewardedAdStub() {
        super("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAd");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Only rewardedAdCallback starts as null, because code 2 assigns it only when a binder is
        // present; the other two locals are assigned on both branches before use.
        RewardedAdCallback rewardedAdCallback = null;
        RewardedAdLoadCallback rewardedAdLoadCallback;
        RewardedAdSkuListener rewardedAdSkuListener;
        switch (code) {
            case 1:
                // The request parcelable is read before the callback binder, so the sender must
                // write them in that order.
                AdRequestParcel adRequestParcel = ParcelUtils.readParcelable(parcel, AdRequestParcel.CREATOR);
                IBinder readStrongBinder = parcel.readStrongBinder();
                // A missing binder passes a null load callback to loadAd.
                if (readStrongBinder == null) {
                    rewardedAdLoadCallback = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
                    rewardedAdLoadCallback = queryLocalInterface instanceof RewardedAdLoadCallback ? (RewardedAdLoadCallback) queryLocalInterface : new RewardedAdLoadCallbackProxy(readStrongBinder);
                }
                loadAd(adRequestParcel, rewardedAdLoadCallback);
                reply.writeNoException();
                break;
            case 2:
                IBinder readStrongBinder2 = parcel.readStrongBinder();
                // With no binder, the callback stays null and setRewardedAdCallback receives null.
                if (readStrongBinder2 != null) {
                    IInterface queryLocalInterface2 = readStrongBinder2.queryLocalInterface("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdCallback");
                    rewardedAdCallback = queryLocalInterface2 instanceof RewardedAdCallback ? (RewardedAdCallback) queryLocalInterface2 : new RewardedAdCallbackProxy(readStrongBinder2);
                }
                setRewardedAdCallback(rewardedAdCallback);
                reply.writeNoException();
                break;
            case 3:
                // The result is written after writeNoException because the caller reads the
                // exception header before any value.
                boolean isLoaded = isLoaded();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, isLoaded);
                break;
            case 4:
                String mediationAdapterClassName = getMediationAdapterClassName();
                reply.writeNoException();
                reply.writeString(mediationAdapterClassName);
                break;
            case 5:
                // The context arrives as an object wrapper binder and is converted by
                // IObjectWrapper.Stub.asInterface.
                setContext(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                break;
            case 6:
                IBinder readStrongBinder3 = parcel.readStrongBinder();
                // A null binder sets a null SKU listener; otherwise a local listener is used, or
                // else a RewardedAdSkuListenerProxy.
                if (readStrongBinder3 == null) {
                    rewardedAdSkuListener = null;
                } else {
                    IInterface queryLocalInterface3 = readStrongBinder3.queryLocalInterface("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdSkuListener");
                    rewardedAdSkuListener = queryLocalInterface3 instanceof RewardedAdSkuListener ? (RewardedAdSkuListener) queryLocalInterface3 : new RewardedAdSkuListenerProxy(readStrongBinder3);
                }
                setSkuListener(rewardedAdSkuListener);
                reply.writeNoException();
                break;
            case 7:
                // The SKU parcelable is rebuilt with its CREATOR through ParcelUtils.
                setAdSkuParcel(ParcelUtils.readParcelable(parcel, AdSkuParcel.CREATOR));
                reply.writeNoException();
                break;
            case 8:
                // Converting the listener binder is left to
                // AdMetadataChangedListenerStub.asInterface.
                setAdMetadataListener(AdMetadataChangedListenerStub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                break;
            case 9:
                // The metadata bundle is written through ParcelUtils after the no-exception
                // header.
                Bundle adMetadata = getAdMetadata();
                reply.writeNoException();
                ParcelUtils.writeBundle(reply, adMetadata);
                break;
            case 10:
                // Java evaluates arguments left to right, so the wrapper binder is read from the
                // parcel before the boolean, which matches the order the sender writes them.
                show(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), ParcelUtils.readBoolean(parcel));
                reply.writeNoException();
                break;
            case 11:
                // The reward item is returned as a binder, which RewardItemStub.asInterface can
                // turn back into a RewardItem.
                RewardItem rewardItem = getRewardItem();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, rewardItem);
                break;
            // Codes outside 1 to 11 return false with nothing written to the reply.
            default:
                return false;
        }
        return true;
    }
}

/*
 * Creates a rewarded ad in three steps: it loads the remote creator implementation, asks it for an
 * ad binder, and wraps that binder as a RewardedAd. A null ad binder yields null. A failure to
 * load the creator or to call it is logged and also yields null.
 */
package com.seldemex.android.gms.internal.ads;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;
import com.seldemex.android.gms.dynamic.ObjectWrapper;

@AdsComponent
public final class RewardedAdCreatorFactory {
    public static RewardedAd createRewardedAd(Context context, String str, AdapterCreator adapterCreator) {
        IObjectWrapper wrapper = ObjectWrapper.wrap(context);
        try {
            // The context travels wrapped as an IObjectWrapper. The converter supplies the cast
            // creator, and the integer argument is the fixed value shown.
            IBinder adBinder = ((RewardedAdCreator) RemoteCreatorLoader.loadRemoteCreator(context, "com.seldemex.android.gms.ads.rewarded.ChimeraRewardedAdCreatorImpl", RewardedAdCreatorConverter.INSTANCE)).createRewardedAd(wrapper, str, adapterCreator, 15000000);
            if (adBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = adBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAd");
            // A same-process RewardedAd is used directly; otherwise calls go through a
            // RewardedAdProxy.
            return queryLocalInterface instanceof RewardedAd ? (RewardedAd) queryLocalInterface : new RewardedAdProxy(adBinder);
        } catch (RemoteCreatorException | RemoteException e) {
            AdLogger.logError("#007 Could not call remote method.", e);
            return null;
        }
    }
}

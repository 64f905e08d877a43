/*
 * Singleton converter that RewardedAdCreatorFactory passes to the remote creator loader to turn
 * the loaded creator binder into a RewardedAdCreator.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

final class RewardedAdCreatorConverter implements BinderConverter {
    static final BinderConverter INSTANCE = new RewardedAdCreatorConverter();

    private RewardedAdCreatorConverter() {
    }

    @Override
    public final Object apply(Object obj) {
        IBinder iBinder = (IBinder) obj;
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
        // A null binder converts to null. A same-process implementation is preferred; otherwise
        // the binder is wrapped in a RewardedAdCreatorProxy.
        return queryLocalInterface instanceof RewardedAdCreator ? (RewardedAdCreator) queryLocalInterface : new RewardedAdCreatorProxy(iBinder);
    }
}

/*
 * Receiving side of the reward item interface: asInterface turns a binder into a RewardItem, and
 * dispatchTransaction routes transaction code 1 to getType and code 2 to getAmount, writing the
 * result to the reply.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardItemStub extends StubBase implements RewardItem {
    public static RewardItem asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardItem");
        // A same-process RewardItem is returned directly, which avoids a binder round trip; any
        // other binder is wrapped in a RewardItemProxy.
        return queryLocalInterface instanceof RewardItem ? (RewardItem) queryLocalInterface : new RewardItemProxy(iBinder);
    }

    public RewardItemStub() {
        super("com.seldemex.android.gms.ads.internal.rewarded.client.IRewardItem");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            String type = getType();
            // The no-exception header goes before the value because RewardItemProxy reads the
            // exception status before the result.
            reply.writeNoException();
            reply.writeString(type);
        } else if (code != 2) {
            // Codes other than 1 and 2 return false without writing anything to the reply.
            return false;
        } else {
            int amount = getAmount();
            reply.writeNoException();
            reply.writeInt(amount);
        }
        return true;
    }
}

/*
 * Server-side base for a mute reason. asInterface resolves a binder to a local object or a proxy.
 * dispatchTransaction answers code 1 with getDescription and code 2 with getReasonCode, writing
 * the no-exception header before the string.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MuteThisAdReasonStub extends StubBase implements MuteThisAdReason {
    public MuteThisAdReasonStub() {
        super("com.seldemex.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    public static MuteThisAdReason asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.client.IMuteThisAdReason");
        return queryLocalInterface instanceof MuteThisAdReason ? (MuteThisAdReason) queryLocalInterface : new MuteThisAdReasonProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // The nested checks route code 2 to the reason code and code 1 to the description; every
        // other code returns false without touching the reply.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            String reasonCode = getReasonCode();
            reply.writeNoException();
            reply.writeString(reasonCode);
        } else {
            String description = getDescription();
            reply.writeNoException();
            reply.writeString(description);
        }
        return true;
    }
}

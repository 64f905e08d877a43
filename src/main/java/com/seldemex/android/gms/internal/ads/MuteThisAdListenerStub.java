/*
 * Server-side base for the mute listener. dispatchTransaction runs onAdMuted for code 1 and writes
 * an empty no-exception reply, rejecting other codes with false. asInterface yields null for a
 * null binder, the local listener if the binder is in-process, or otherwise a new proxy.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MuteThisAdListenerStub extends StubBase implements MuteListener {
    public MuteThisAdListenerStub() {
        super("com.seldemex.android.gms.ads.internal.client.IMuteThisAdListener");
    }

    public static MuteListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.client.IMuteThisAdListener");
        return queryLocalInterface instanceof MuteListener ? (MuteListener) queryLocalInterface : new MuteThisAdListenerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        onAdMuted();
        reply.writeNoException();
        return true;
    }
}

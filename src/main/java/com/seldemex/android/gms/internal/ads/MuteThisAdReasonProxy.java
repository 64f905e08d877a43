/*
 * Client proxy for a mute reason. Each getter sends only the interface token, getDescription as
 * code 1 and getReasonCode as code 2, then reads one string from the reply and recycles it.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MuteThisAdReasonProxy extends ProxyBase implements MuteThisAdReason {
    MuteThisAdReasonProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    @Override
    public final String getDescription() throws RemoteException {
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final String getReasonCode() throws RemoteException {
        // Code 2 must match the branch the stub uses for getReasonCode.
        Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
        String result = reply.readString();
        reply.recycle();
        return result;
    }
}

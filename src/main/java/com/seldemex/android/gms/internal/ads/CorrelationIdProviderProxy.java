/*
 * Client proxy for the correlation id provider. getValue sends code 1 with only the interface
 * token, reads a single long from the reply, and recycles the reply before returning.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CorrelationIdProviderProxy extends ProxyBase implements CorrelationIdProvider {
    CorrelationIdProviderProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.client.ICorrelationIdProvider");
    }

    @Override
    public final long getValue() throws RemoteException {
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        long result = reply.readLong();
        reply.recycle();
        return result;
    }
}

// Stand-in for the ads SDK's binder proxy base (not served): the services proxy base plus the
// calls whose reply carries nothing.
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.internal.common.BaseProxy;

public class ProxyBase extends BaseProxy {
    protected ProxyBase(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    protected void transactAndReadExceptionReturnVoid(int code, Parcel data) throws RemoteException {
        transactAndReadException(code, data).recycle();
    }

    /** Sends the call without reading the reply (the stub still writes one). */
    protected void transactWithoutResult(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            asBinder().transact(code, data, reply, 0);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}

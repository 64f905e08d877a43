/*
 * Client-side Binder proxy for the IDynamiteLoader interface. Each call writes the interface token
 * and its arguments into a Parcel in a fixed order, sends a numbered transaction through
 * transactAndReadException, reads one value from the reply and recycles it. Codes 2 and 4 return a
 * module context as an IObjectWrapper. Codes 3 and 5 return an int version for a wrapper, a name
 * and a flag, and code 6 returns the loader's own version. The write order in each method must
 * match what the remote side reads.
 */
package com.seldemex.android.gms.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;
import com.seldemex.android.gms.internal.common.BaseProxy;
import com.seldemex.android.gms.internal.common.ParcelHelper;

public final class DynamiteLoaderProxy extends BaseProxy implements DynamiteLoader {
    /**
     * Package-private, so these proxies are built from a binder only inside this package.
     */
    DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.dynamite.IDynamiteLoader");
    }

    @Override // com.seldemex.android.gms.dynamite.DynamiteLoader
    public final IObjectWrapper createModuleContext(IObjectWrapper iObjectWrapper, String str, int i) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        // The reply's strong binder is wrapped before recycle, since a recycled Parcel must not be
        // read again.
        Parcel reply = transactAndReadException(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // com.seldemex.android.gms.dynamite.DynamiteLoader
    public final int getModuleVersion2(IObjectWrapper iObjectWrapper, String str, boolean z) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(data, iObjectWrapper);
        data.writeString(str);
        // Same layout as getModuleVersion; only the transaction code, 3 here and 5 there, tells
        // the two calls apart.
        ParcelHelper.writeBoolean(data, z);
        Parcel reply = transactAndReadException(3, data);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override // com.seldemex.android.gms.dynamite.DynamiteLoader
    public final int getLoaderVersion() throws RemoteException {
        // No arguments follow the interface token, so the fresh Parcel is passed straight into the
        // transaction.
        Parcel reply = transactAndReadException(6, obtainAndWriteInterfaceToken());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override // com.seldemex.android.gms.dynamite.DynamiteLoader
    public final int getModuleVersion(IObjectWrapper iObjectWrapper, String str, boolean z) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(data, iObjectWrapper);
        data.writeString(str);
        ParcelHelper.writeBoolean(data, z);
        Parcel reply = transactAndReadException(5, data);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override // com.seldemex.android.gms.dynamite.DynamiteLoader
    public final IObjectWrapper loadModuleContext(IObjectWrapper iObjectWrapper, String str, int i) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = transactAndReadException(4, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}

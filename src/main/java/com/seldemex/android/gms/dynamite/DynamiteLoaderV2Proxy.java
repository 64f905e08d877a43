/*
 * Binder proxy for the IDynamiteLoaderV2 descriptor with two calls that share one layout:
 * interface token, wrapper, string, int and a second wrapper. createModuleContextV2 sends code 2
 * and loadModuleContextV2 sends code 3. Each reads a strong binder from the reply, wraps it with
 * IObjectWrapper.Stub.asInterface and recycles the reply.
 */
package com.seldemex.android.gms.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;
import com.seldemex.android.gms.internal.common.BaseProxy;
import com.seldemex.android.gms.internal.common.ParcelHelper;

public final class DynamiteLoaderV2Proxy extends BaseProxy implements DynamiteLoaderV2 {
    DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.dynamite.IDynamiteLoaderV2");
    }

    @Override // com.seldemex.android.gms.dynamite.DynamiteLoaderV2
    public final IObjectWrapper createModuleContextV2(IObjectWrapper iObjectWrapper, String str, int i, IObjectWrapper iObjectWrapper2) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        // The second wrapper is written last, so the remote side has to read it after the int.
        ParcelHelper.writeStrongInterface(data, iObjectWrapper2);
        Parcel reply = transactAndReadException(2, data);
        // The binder is converted before recycle, since a recycled Parcel must not be read.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override // com.seldemex.android.gms.dynamite.DynamiteLoaderV2
    public final IObjectWrapper loadModuleContextV2(IObjectWrapper iObjectWrapper, String str, int i, IObjectWrapper iObjectWrapper2) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelHelper.writeStrongInterface(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        ParcelHelper.writeStrongInterface(data, iObjectWrapper2);
        // Code 3 here differs from the code 4 that the first loader uses for loadModuleContext,
        // because codes are numbered per interface.
        Parcel reply = transactAndReadException(3, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}

/*
 * Binder interface for the second loader version. Its two context calls take the first loader's
 * arguments plus a trailing extra IObjectWrapper.
 */
package com.seldemex.android.gms.dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public interface DynamiteLoaderV2 extends IInterface {
    IObjectWrapper createModuleContextV2(IObjectWrapper iObjectWrapper, String str, int i, IObjectWrapper iObjectWrapper2) throws RemoteException;

    IObjectWrapper loadModuleContextV2(IObjectWrapper iObjectWrapper, String str, int i, IObjectWrapper iObjectWrapper2) throws RemoteException;
}

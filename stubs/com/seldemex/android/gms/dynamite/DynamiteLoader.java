// Stand-in for the services SDK's dynamite loader interface (not served): the calls
// DynamiteLoaderProxy sends.
package com.seldemex.android.gms.dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

public interface DynamiteLoader extends IInterface {
    IObjectWrapper createModuleContext(IObjectWrapper context, String moduleId, int version) throws RemoteException;

    int getModuleVersion2(IObjectWrapper context, String moduleId, boolean remote) throws RemoteException;

    int getLoaderVersion() throws RemoteException;

    int getModuleVersion(IObjectWrapper context, String moduleId, boolean remote) throws RemoteException;

    IObjectWrapper loadModuleContext(IObjectWrapper context, String moduleId, int version) throws RemoteException;
}

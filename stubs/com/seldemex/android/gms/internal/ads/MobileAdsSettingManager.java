// Stand-in for the ads SDK's settings manager interface (not served): the calls of
// MobileAdsSettingManagerStub, codes 1 to 13 in order.
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public interface MobileAdsSettingManager extends IInterface {
    void initialize() throws RemoteException;

    void setAppVolume(float volume) throws RemoteException;

    void setApplicationId(String applicationId) throws RemoteException;

    void setAppMuted(boolean muted) throws RemoteException;

    void openDebugMenu(IObjectWrapper context, String adUnitId) throws RemoteException;

    void fetchAppSettings(String applicationId, IObjectWrapper runnable) throws RemoteException;

    float getAppVolume() throws RemoteException;

    boolean isAppMuted() throws RemoteException;

    String getVersionString() throws RemoteException;

    void setPlugin(String plugin) throws RemoteException;

    void setListener(ListenerInterface listener) throws RemoteException;

    void setCallback(CallbackInterface callback) throws RemoteException;

    List<? extends Parcelable> getStatusList() throws RemoteException;
}

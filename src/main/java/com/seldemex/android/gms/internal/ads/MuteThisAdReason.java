/*
 * Binder interface exposing a mute reason's description and its reason code, both as strings.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface MuteThisAdReason extends IInterface {
    String getDescription() throws RemoteException;

    String getReasonCode() throws RemoteException;
}

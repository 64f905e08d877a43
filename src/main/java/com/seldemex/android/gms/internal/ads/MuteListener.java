/*
 * Binder interface with one callback fired when an ad is muted.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface MuteListener extends IInterface {
    void onAdMuted() throws RemoteException;
}

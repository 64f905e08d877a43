/*
 * Binder interface with a single callback for ad metadata changes.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdMetadataChangedListener extends IInterface {
    void onAdMetadataChanged() throws RemoteException;
}

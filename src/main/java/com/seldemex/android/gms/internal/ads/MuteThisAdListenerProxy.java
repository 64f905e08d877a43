/*
 * Client proxy that forwards onAdMuted as transaction code 1 under the IMuteThisAdListener
 * descriptor, sending only the interface token and reading no result.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.RemoteException;

public final class MuteThisAdListenerProxy extends ProxyBase implements MuteListener {
    MuteThisAdListenerProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.client.IMuteThisAdListener");
    }

    @Override // com.seldemex.android.gms.internal.ads.MuteListener
    public final void onAdMuted() throws RemoteException {
        transactWithoutResult(1, obtainAndWriteInterfaceToken());
    }
}

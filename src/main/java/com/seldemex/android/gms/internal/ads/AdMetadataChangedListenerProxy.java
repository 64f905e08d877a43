/*
 * Client proxy for the metadata listener. onAdMetadataChanged sends transaction code 1, carrying
 * only the interface token, through transactWithoutResult, so no reply value is read.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.RemoteException;

public final class AdMetadataChangedListenerProxy extends ProxyBase implements AdMetadataChangedListener {
    AdMetadataChangedListenerProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    @Override // com.seldemex.android.gms.internal.ads.AdMetadataChangedListener
    public final void onAdMetadataChanged() throws RemoteException {
        transactWithoutResult(1, obtainAndWriteInterfaceToken());
    }
}

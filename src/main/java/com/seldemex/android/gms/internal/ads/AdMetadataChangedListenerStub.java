/*
 * Server-side base for the metadata listener: subclasses implement onAdMetadataChanged, and
 * dispatchTransaction maps incoming code 1 onto it. asInterface turns a binder into a listener,
 * preferring the local object when the binder lives in this process.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdMetadataChangedListenerStub extends StubBase implements AdMetadataChangedListener {
    public AdMetadataChangedListenerStub() {
        super("com.seldemex.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    public static AdMetadataChangedListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A local match is returned directly so in-process calls skip parceling; otherwise a new
        // proxy wraps the binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
        return queryLocalInterface instanceof AdMetadataChangedListener ? (AdMetadataChangedListener) queryLocalInterface : new AdMetadataChangedListenerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false, reporting the transaction as not handled and
        // leaving the reply untouched.
        if (code != 1) {
            return false;
        }
        onAdMetadataChanged();
        reply.writeNoException();
        return true;
    }
}

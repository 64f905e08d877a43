// Stand-in for the callback interface the ads SDK's settings manager takes (not served): passed as
// a binder, none of its calls is made here.
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public interface CallbackInterface extends IInterface {
    String DESCRIPTOR = "com.seldemex.android.gms.internal.ads.CallbackInterface";

    /** Null for null, the local object for a local binder, else a proxy over the binder. */
    static CallbackInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof CallbackInterface ? (CallbackInterface) local : () -> binder;
    }
}

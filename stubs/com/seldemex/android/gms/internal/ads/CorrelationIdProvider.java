// Stand-in for the ads SDK's correlation id interface (not served): the call its proxy sends.
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface CorrelationIdProvider extends IInterface {
    long getValue() throws RemoteException;
}

// Stand-in for the ads SDK's reward item interface (not served): the calls of RewardItemStub.
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface RewardItem extends IInterface {
    String getType() throws RemoteException;

    int getAmount() throws RemoteException;
}

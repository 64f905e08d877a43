/*
 * Client-side binder proxy for the reward item interface: each getter writes the interface token,
 * sends a numbered transaction and reads a single value from the reply.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardItemProxy extends ProxyBase implements RewardItem {

    RewardItemProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.rewarded.client.IRewardItem");
    }

    @Override
    public final String getType() throws RemoteException {
        // Code 1 matches the getType branch in RewardItemStub's dispatch, and the reply is
        // recycled once the string is read.
        Parcel reply = transactAndReadException(1, obtainAndWriteInterfaceToken());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final int getAmount() throws RemoteException {
        // Code 2 matches the getAmount branch of the stub.
        Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }
}

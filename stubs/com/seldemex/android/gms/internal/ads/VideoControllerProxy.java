// Stand-in for the ads SDK's video controller proxy (not served): the client side of
// VideoControllerStub, same descriptor, codes and argument order.
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class VideoControllerProxy extends ProxyBase implements VideoController {
    VideoControllerProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.client.IVideoController");
    }

    @Override
    public final void play() throws RemoteException {
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void pause() throws RemoteException {
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void mute(boolean muted) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeBoolean(data, muted);
        transactAndReadExceptionReturnVoid(3, data);
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        return readBoolean(4);
    }

    @Override
    public final int getPlaybackState() throws RemoteException {
        Parcel reply = transactAndReadException(5, obtainAndWriteInterfaceToken());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final float getCurrentTime() throws RemoteException {
        return readFloat(6);
    }

    @Override
    public final float getDuration() throws RemoteException {
        return readFloat(7);
    }

    @Override
    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelUtils.writeStrongInterface(data, callbacks);
        transactAndReadExceptionReturnVoid(8, data);
    }

    @Override
    public final float getAspectRatio() throws RemoteException {
        return readFloat(9);
    }

    @Override
    public final boolean isCustomControlsEnabled() throws RemoteException {
        return readBoolean(10);
    }

    @Override
    public final VideoLifecycleCallbacks getVideoLifecycleCallbacks() throws RemoteException {
        Parcel reply = transactAndReadException(11, obtainAndWriteInterfaceToken());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.seldemex.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
        return local instanceof VideoLifecycleCallbacks ? (VideoLifecycleCallbacks) local : new VideoLifecycleCallbacksProxy(binder);
    }

    @Override
    public final boolean isClickToExpandEnabled() throws RemoteException {
        return readBoolean(12);
    }

    private boolean readBoolean(int code) throws RemoteException {
        Parcel reply = transactAndReadException(code, obtainAndWriteInterfaceToken());
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    private float readFloat(int code) throws RemoteException {
        Parcel reply = transactAndReadException(code, obtainAndWriteInterfaceToken());
        float result = reply.readFloat();
        reply.recycle();
        return result;
    }
}

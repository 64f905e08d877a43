/*
 * Server-side dispatcher for video control. asInterface maps a binder to a local controller or a
 * VideoControllerProxy, and dispatchTransaction decodes codes 1 to 12 into calls on the abstract
 * playback methods. Each case invokes the method, writes the no-exception header, then writes any
 * result as a float, int, boolean or strong interface. Unknown codes return false.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class VideoControllerStub extends StubBase implements VideoController {
    public VideoControllerStub() {
        super("com.seldemex.android.gms.ads.internal.client.IVideoController");
    }

    public static VideoController asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.seldemex.android.gms.ads.internal.client.IVideoController");
        // An in-process controller is returned as is, so calls to it skip parceling; a null binder
        // gives null.
        return queryLocalInterface instanceof VideoController ? (VideoController) queryLocalInterface : new VideoControllerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                play();
                reply.writeNoException();
                return true;
            case 2:
                pause();
                reply.writeNoException();
                return true;
            case 3:
                // Booleans go through ParcelUtils in both directions, so reader and writer must
                // use the same encoding.
                mute(ParcelUtils.readBoolean(parcel));
                reply.writeNoException();
                return true;
            case 4:
                boolean isMuted = isMuted();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, isMuted);
                return true;
            case 5:
                // Playback state is returned as an int, while current time, duration and aspect
                // ratio are returned as floats.
                int playbackState = getPlaybackState();
                reply.writeNoException();
                reply.writeInt(playbackState);
                return true;
            case 6:
                float currentTime = getCurrentTime();
                reply.writeNoException();
                reply.writeFloat(currentTime);
                return true;
            case 7:
                float duration = getDuration();
                reply.writeNoException();
                reply.writeFloat(duration);
                return true;
            case 8:
                // Resolve the callbacks binder to a local object or a remote proxy.
                IBinder binder = parcel.readStrongBinder();
                VideoLifecycleCallbacks callbacks;
                // A null binder is passed on as null callbacks. Otherwise the local object is used
                // when it is in-process, or else a VideoLifecycleCallbacksProxy wraps the binder.
                // This is the same lookup that asInterface performs in the other stubs, written
                // inline.
                if (binder == null) {
                    callbacks = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.seldemex.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
                    callbacks = localInterface instanceof VideoLifecycleCallbacks ? (VideoLifecycleCallbacks) localInterface : new VideoLifecycleCallbacksProxy(binder);
                }
                setVideoLifecycleCallbacks(callbacks);
                reply.writeNoException();
                return true;
            case 9:
                float aspectRatio = getAspectRatio();
                reply.writeNoException();
                reply.writeFloat(aspectRatio);
                return true;
            case 10:
                boolean isCustomControlsEnabled = isCustomControlsEnabled();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, isCustomControlsEnabled);
                return true;
            case 11:
                VideoLifecycleCallbacks lifecycleCallbacks = getVideoLifecycleCallbacks();
                reply.writeNoException();
                // The callbacks are written as a strong interface, so the caller receives their
                // binder and can resolve it back through the same descriptor lookup.
                ParcelUtils.writeStrongInterface(reply, lifecycleCallbacks);
                return true;
            case 12:
                boolean isClickToExpandEnabled = isClickToExpandEnabled();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, isClickToExpandEnabled);
                return true;
            // Unknown codes return false, while every handled case returns true directly instead
            // of breaking out of the switch.
            default:
                return false;
        }
    }
}

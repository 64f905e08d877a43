/*
 * Server-side dispatcher for the settings manager. dispatchTransaction reads each call's arguments
 * from the incoming Parcel in a fixed order, calls the abstract method a subclass implements, and
 * writes the no-exception header followed by any return value. Codes 1 to 13 are handled, and any
 * other code returns false.
 */
package com.seldemex.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

import com.seldemex.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public abstract class MobileAdsSettingManagerStub extends StubBase implements MobileAdsSettingManager {
    public MobileAdsSettingManagerStub() {
        super("com.seldemex.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Each case that breaks falls to the return of true below; only the default case reports
        // the code as unhandled.
        switch (code) {
            case 1:
                initialize();
                reply.writeNoException();
                break;
            case 2:
                setAppVolume(parcel.readFloat());
                reply.writeNoException();
                break;
            case 3:
                setApplicationId(parcel.readString());
                reply.writeNoException();
                break;
            case 4:
                setAppMuted(ParcelUtils.readBoolean(parcel));
                reply.writeNoException();
                break;
            case 5:
                // Arguments are read in the order the caller wrote them: binder then string for
                // code 5, but string then binder for code 6.
                openDebugMenu(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readString());
                reply.writeNoException();
                break;
            case 6:
                fetchAppSettings(parcel.readString(), IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                break;
            case 7:
                float appVolume = getAppVolume();
                reply.writeNoException();
                // writeNoException comes before the result, so the caller reads the header first
                // and the value after it.
                reply.writeFloat(appVolume);
                break;
            case 8:
                boolean appMuted = isAppMuted();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, appMuted);
                break;
            case 9:
                String versionString = getVersionString();
                reply.writeNoException();
                reply.writeString(versionString);
                break;
            case 10:
                setPlugin(parcel.readString());
                reply.writeNoException();
                break;
            case 11:
                // Binders for codes 11 and 12 are converted by each interface's asInterface before
                // being handed to the setter.
                setListener(ListenerInterface.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                break;
            case 12:
                setCallback(CallbackInterface.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                break;
            case 13:
                List statusList = getStatusList();
                reply.writeNoException();
                // writeTypedList writes the list size and then each element in its Parcelable
                // form; a null list is written as length -1.
                reply.writeTypedList(statusList);
                break;
            default:
                return false;
        }
        return true;
    }
}

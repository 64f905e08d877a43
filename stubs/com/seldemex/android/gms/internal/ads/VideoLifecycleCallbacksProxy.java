// Stand-in for the ads SDK's video lifecycle callbacks proxy (not served): holds the remote
// callbacks binder under their descriptor.
package com.seldemex.android.gms.internal.ads;

import android.os.IBinder;

public final class VideoLifecycleCallbacksProxy extends ProxyBase implements VideoLifecycleCallbacks {
    VideoLifecycleCallbacksProxy(IBinder iBinder) {
        super(iBinder, "com.seldemex.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
    }
}

// Stand-in for the ads SDK's video lifecycle callbacks interface (not served): only passed along as
// a binder here, none of its calls is made.
package com.seldemex.android.gms.internal.ads;

import android.os.IInterface;

public interface VideoLifecycleCallbacks extends IInterface {
}

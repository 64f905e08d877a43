/*
 * Adapts a public MuteThisAdListener to the Binder stub, so a remote onAdMuted call arriving
 * through dispatchTransaction is passed straight to the wrapped listener.
 */
package com.seldemex.android.gms.internal.ads;

import com.seldemex.android.gms.ads.MuteThisAdListener;

public final class MuteThisAdListenerWrapper extends MuteThisAdListenerStub {
    private final MuteThisAdListener listener;

    public MuteThisAdListenerWrapper(MuteThisAdListener muteThisAdListener) {
        this.listener = muteThisAdListener;
    }

    @Override // com.seldemex.android.gms.internal.ads.MuteListener
    public final void onAdMuted() {
        this.listener.onAdMuted();
    }
}

// Stand-in for the ads SDK's binder-to-interface conversion (not served).
package com.seldemex.android.gms.internal.ads;

public interface BinderConverter {
    Object apply(Object binder);
}

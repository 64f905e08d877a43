// Stand-in for the ads SDK's marker of its components (not served).
package com.seldemex.android.gms.internal.ads;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface AdsComponent {
}

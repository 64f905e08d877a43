// Stand-in for the services SDK's marker of dynamite module classes (not served).
package com.seldemex.android.gms.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface DynamiteApi {
}

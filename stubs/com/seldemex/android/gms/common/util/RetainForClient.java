// Stand-in for the services SDK's marker of members kept for clients (not served).
package com.seldemex.android.gms.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
public @interface RetainForClient {
}

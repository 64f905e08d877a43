/*
 * Holds the module id and version constants for the measurement module, marked @DynamiteApi and
 * kept for clients by @RetainForClient. Both are compile-time constants, so referencing code
 * inlines their values.
 */
package com.seldemex.android.gms.dynamite.descriptors.com.seldemex.android.gms.measurement.dynamite;

import com.seldemex.android.gms.common.util.DynamiteApi;
import com.seldemex.android.gms.common.util.RetainForClient;

@DynamiteApi
@RetainForClient
public class ModuleDescriptor {
    @RetainForClient
    public static final String MODULE_ID = "com.seldemex.android.gms.measurement.dynamite";
    @RetainForClient
    public static final int MODULE_VERSION = 7;
}

// Stand-in for the ads SDK's remote creator loader (not served): the ads module is not installed
// here, so the creator class is looked up through the context's own class loader.
package com.seldemex.android.gms.internal.ads;

import android.content.Context;

public final class RemoteCreatorLoader {
    private RemoteCreatorLoader() {
    }

    /** Instantiates the named creator binder and converts it; never null, any failure is thrown. */
    public static Object loadRemoteCreator(Context context, String className, BinderConverter converter) throws RemoteCreatorException {
        Object creator;
        try {
            creator = converter.apply(context.getClassLoader().loadClass(className).newInstance());
        } catch (Exception e) {
            throw new RemoteCreatorException("Could not load remote creator " + className, e);
        }
        if (creator == null) {
            throw new RemoteCreatorException("Remote creator " + className + " gave no interface", null);
        }
        return creator;
    }
}

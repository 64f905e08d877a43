// Stand-in for the ads SDK's remote creator failure (not served): a creator could not be loaded.
package com.seldemex.android.gms.internal.ads;

public final class RemoteCreatorException extends Exception {
    public RemoteCreatorException(String message, Throwable cause) {
        super(message, cause);
    }
}

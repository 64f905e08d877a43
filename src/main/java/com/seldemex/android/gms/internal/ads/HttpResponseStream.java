/*
 * Wraps an HTTP connection's response stream so that closing the stream also disconnects the
 * connection.
 */
package com.seldemex.android.gms.internal.ads;

import java.io.FilterInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

final class HttpResponseStream extends FilterInputStream {
    private final HttpURLConnection connection;

    HttpResponseStream(HttpURLConnection httpURLConnection) {
        super(HttpUtil.getResponseStream(httpURLConnection));
        this.connection = httpURLConnection;
    }

    @Override
    public final void close() throws IOException {
        // The wrapped stream closes first, and disconnect runs only if that close does not throw.
        super.close();
        this.connection.disconnect();
    }
}

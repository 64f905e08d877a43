// Stand-in for the ads SDK's HTTP helper (not served): the body of a response, whatever its status.
package com.seldemex.android.gms.internal.ads;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class HttpUtil {
    private HttpUtil() {
    }

    /** The input stream, else the error stream, else an empty stream. */
    static InputStream getResponseStream(HttpURLConnection connection) {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            InputStream error = connection.getErrorStream();
            return error != null ? error : new ByteArrayInputStream(new byte[0]);
        }
    }
}

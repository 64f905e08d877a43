/*
 * Generic one-method callback that receives a result of type T.
 */
package com.seldemex.android.gms.internal.ads;

public interface ResultCallback<T> {
    void onResult(T result);
}

// Stand-in for the services SDK's object wrapper (not served): a local binder holding the object.
package com.seldemex.android.gms.dynamic;

public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }
}

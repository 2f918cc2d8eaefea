/*
 * Result of one request: the response on success, otherwise the error.
 */
package com.evterio.base.http.retrofit.defaultimp;

public abstract class DefaultHttpCallback<T> {

    public abstract void handleResponse(T response);

    public abstract void onResponseError(Throwable e);
}

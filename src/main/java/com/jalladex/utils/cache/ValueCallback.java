/*
 * Reports an outcome: a typed value on success, or the exception on failure.
 */
package com.jalladex.utils.cache;

public interface ValueCallback<T> {
    public void onSuccess(T value);

    public void onFailure(Exception e);
}

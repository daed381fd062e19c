/*
 * Wraps a single typed value; the field is package-private, so same-package code can replace it.
 */
package com.jalladex.utils.cache;

public class ValueHolder<T> {
    T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }
}

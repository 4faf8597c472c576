/*
 * Generic callback with a success path carrying a result and an error path carrying a message
 * string.
 */
package com.selvelin.partner.interfaces;

public interface ICallback<T> {
    void success(T object);
    void error(String err);
}

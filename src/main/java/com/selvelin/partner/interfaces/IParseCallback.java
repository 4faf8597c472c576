/*
 * Success and error callback whose error path receives a Parse SDK exception instead of a string.
 */
package com.selvelin.partner.interfaces;

import com.parse.ParseException;

public interface IParseCallback<T> {
    void success(T object);
    void error(ParseException err);
}

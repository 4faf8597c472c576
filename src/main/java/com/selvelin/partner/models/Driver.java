/*
 * Parse subclass for Driver rows, where getName reads the name column and DRIVER_ID names a
 * pointer key.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Driver")
public class Driver extends ParseObject {
    public static final String DRIVER_ID = "driver_id";
    public static final String NAME = "name";

    public String getName() {
        return getString(NAME);
    }
}

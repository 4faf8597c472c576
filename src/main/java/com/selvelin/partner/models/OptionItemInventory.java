/*
 * Parse subclass for Option_item_inv, where setEnabled only changes the local enabled flag, which
 * reaches the server when the object is saved.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Option_item_inv")
public class OptionItemInventory extends ParseObject {
    public static final String OPTION_ITEM_INV = "Option_item_inv";

    public static final String ID = "objectId";
    public static final String ENABLED = "enabled";

    public void setEnabled(final boolean enabled) {
        put(ENABLED, enabled);
    }
}

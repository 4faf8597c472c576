/*
 * Parse subclass for inventory rows; setEnabled only stages the flag on this object, so a save is
 * needed to persist it.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Product_inv")
public class ProductInventory  extends ParseObject {
    public static final String PRODUCT_INV = "Product_inv";
    public static final String ENABLED = "enabled";
    public static final String ID = "objectId";

    public void setEnabled(boolean value) {
        put(ENABLED, value);
    }
}

package com.selvelin.partner.models;

import java.util.List;

/**
 * An option of an ordered product (e.g. "Size") with the items chosen for it.
 */
public class Option {
    private String category;
    private List<Item> items;

    public String getCategory() {
        return category;
    }

    public List<Item> getItems() {
        return items;
    }
}

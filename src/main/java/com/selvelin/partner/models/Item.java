package com.selvelin.partner.models;

/**
 * An item chosen for an option of an ordered product, with its extra price.
 */
public class Item {
    private String name;
    private Double price;

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }
}

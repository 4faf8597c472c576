/*
 * Mutable holder for one row of a product list. It keeps a name, description, price, a count of
 * disabled options, enabled and has-options flags and the product id, all set through setters.
 */
package com.selvelin.partner.models;

/**
 * A product row of the menu list. The name-only constructor makes a category header row.
 */
public class ProductItem {
    private String name;
    private String desc;
    /**
     * Primitive double, so a header row from the name-only constructor reports 0.0 rather than
     * null.
     */
    private double price;
    /**
     * Kept as an int count, unlike the two boolean flags; nothing here keeps it consistent with
     * hasOptions.
     */
    private int optionsDisabled;
    private boolean enabled;
    private boolean hasOptions;
    private String productId;

    public ProductItem() {
    }

    /**
     * Only the name is set; price and optionsDisabled stay 0, both flags stay false, and desc and
     * productId stay null.
     */
    public ProductItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getOptionsDisabled() {
        return optionsDisabled;
    }

    public void setOptionsDisabled(int optionsDisabled) {
        this.optionsDisabled = optionsDisabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHasOptions() {
        return hasOptions;
    }

    public void setHasOptions(boolean hasOptions) {
        this.hasOptions = hasOptions;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

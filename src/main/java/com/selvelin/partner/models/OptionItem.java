/*
 * Mutable holder for one row's display name, an enabled flag and three string ids (product,
 * option, item). All of these are filled through setters after construction.
 */
package com.selvelin.partner.models;

/**
 * An option item row of a product's options. The name-only constructor makes an option header row.
 */
public class OptionItem {
    private String name;
    /**
     * Defaults to false, so a row from either constructor starts disabled until setEnabled(true)
     * is called.
     */
    private boolean enabled;
    private String productId;
    private String optionId;
    private String itemId;

    public OptionItem() {
    }

    /**
     * Only the name is set; enabled stays false and all three ids stay null.
     */
    public OptionItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}

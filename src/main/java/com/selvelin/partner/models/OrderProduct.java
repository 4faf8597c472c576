/*
 * Read-only holder of one ordered product: its identity, display text, quantity, unit price, note
 * and chosen options, each option carrying its items. Only getters exist, so nothing in the app
 * changes it after parsing.
 */
package com.selvelin.partner.models;

import java.util.List;

/**
 * A product of an order as productsbyorderv2 returns it; Gson fills the fields by name.
 */
public class OrderProduct {
    private String productId;
    private String img;
    private String name;
    private String desc;
    private String category;
    private String sku;
    /**
     * Integer and Double rather than primitives, so a field absent from the data stays null and
     * callers must check before unboxing.
     */
    private Integer qty;
    private Double price;
    private String note;
    /**
     * Null when the data has no options list.
     */
    private List<Option> options;

    public String getProductId() {
        return productId;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCategory() {
        return category;
    }

    public String getSku() {
        return sku;
    }

    public Integer getQty() {
        return qty;
    }

    public Double getPrice() {
        return price;
    }

    public String getNote() {
        return note;
    }

    public List<Option> getOptions() {
        return options;
    }
}

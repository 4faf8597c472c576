/*
 * Plain mutable holder for one order history entry, with private fields, getters and setters, and
 * a toString listing every field. There is no validation, and unset fields keep Java defaults:
 * null for the strings and zero for order_inserted_time and order_id.
 */
package com.selvelin.partner.models;

public class OrderHistory {
    private String _id;

    private String order_time;

    /**
     * Numeric timestamp kept alongside the text order_time; the two are set separately and nothing
     * keeps them consistent.
     */
    private long order_inserted_time;

    /**
     * Numeric id with a separate prefix string; combining them for display is left to callers.
     */
    private int order_id;

    private String order_id_prefix;

    private String client_name;

    private String order_status;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public long getOrder_inserted_time() {
        return order_inserted_time;
    }

    public void setOrder_inserted_time(long order_inserted_time) {
        this.order_inserted_time = order_inserted_time;
    }


    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id_prefix() {
        return order_id_prefix;
    }

    public void setOrder_id_prefix(String order_id_prefix) {
        this.order_id_prefix = order_id_prefix;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    @Override
    public String toString() {
        return "ClassPojo [_id = " + _id + ", order_time = " + order_time + ", order_inserted_time = " + order_inserted_time + ", order_id = " + order_id + ", order_id_prefix = " + order_id_prefix + ", client_name = " + client_name + ", order_status = " + order_status + "]";
    }
}

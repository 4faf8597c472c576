package com.selvelin.partner.models;

/**
 * A delivery time the partner can promise when accepting an order, as the server offers it
 * (getdeliveredtimes): its id is sent back with the acceptance.
 */
public class DeliveredTime {
    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}

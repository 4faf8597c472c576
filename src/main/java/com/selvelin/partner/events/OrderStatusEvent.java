package com.selvelin.partner.events;

/**
 * Event telling the screens that an order changed status: 1 for a new or re-opened order in
 * preparation, 2 for an order delivered.
 */
public class OrderStatusEvent {
    public final int status;

    public OrderStatusEvent(int status) {
        this.status = status;
    }
}

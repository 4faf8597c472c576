/*
 * Carries no data; only its type tells it apart from other events.
 */
package com.selvelin.partner.events;

public class PendingOrdersEvent {
    public PendingOrdersEvent(){

    }
}

/*
 * Immutable pair of an object ID string and an integer order ID, readable through public fields or
 * getters.
 */
package com.selvelin.partner.events;

public class OrderCanceledEvent {
    public final String objectId;
    public final int orderId;

    public OrderCanceledEvent(String objectId, int orderId){
        this.objectId = objectId;
        this.orderId = orderId;
    }

    public String getObjectId(){
        return objectId;
    }

    public int getOrderId(){
        return orderId;
    }
}

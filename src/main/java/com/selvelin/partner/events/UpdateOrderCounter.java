/*
 * Immutable holder for one integer total, read through its public final field.
 */
package com.selvelin.partner.events;

public class UpdateOrderCounter {
    public final int total;

    public UpdateOrderCounter(int total){
        this.total = total;
    }
}

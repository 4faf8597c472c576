/*
 * Row variant holding an order count and order total with no week label.
 */
package com.selvelin.partner.models;

import com.selvelin.partner.interfaces.IRowVariant;

public class WeekRow implements IRowVariant {
    public Integer num_orders;
    public Double total_orders;

    public WeekRow(Integer num_orders, Double total_orders) {
        this.num_orders = num_orders;
        this.total_orders = total_orders;
    }

}

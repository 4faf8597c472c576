/*
 * Row variant pairing a week label with its order count and total; the string constants are field
 * keys that this class itself never reads.
 */
package com.selvelin.partner.models;

import com.selvelin.partner.interfaces.IRowVariant;

public class WeeklyRow implements IRowVariant {
    public static final String WEEK_GROUP = "week_group";
    public static final String WEEK_TOTAL_ORDERS = "week_total_orders";
    public static final String WEEK_TOTAL = "week_total";
    public static final String WEEK = "week";

    public String week;
    public Integer num_orders;
    public Double total;

    public WeeklyRow(String week, Integer num_orders, Double total) {
        this.week = week;
        this.num_orders = num_orders;
        this.total = total;
    }


}

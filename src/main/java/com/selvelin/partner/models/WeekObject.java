/*
 * Plain holder pairing a week label with its summed total.
 */
package com.selvelin.partner.models;

public class WeekObject {
    public String week;
    public Double total;
    public WeekObject(String week, Double total) {
        this.week = week;
        this.total = total;
    }


}

/*
 * Mutable holder for one week's range, with each bound kept both as a long and as display text.
 * Setters accept any values, and nothing checks that the start comes before the end or that the
 * text matches the numbers.
 */
package com.selvelin.partner.models;

public class OrderHistoryWeekly {
    private long end_of_week;

    private String end_of_week_txt;

    private String start_of_week_txt;

    /**
     * Numeric start bound, which is zero until set.
     */
    private long start_of_week;

    public long getEnd_of_week() {
        return end_of_week;
    }

    public void setEnd_of_week(long end_of_week) {
        this.end_of_week = end_of_week;
    }

    public String getEnd_of_week_txt() {
        return end_of_week_txt;
    }

    public void setEnd_of_week_txt(String end_of_week_txt) {
        this.end_of_week_txt = end_of_week_txt;
    }

    public String getStart_of_week_txt() {
        return start_of_week_txt;
    }

    public void setStart_of_week_txt(String start_of_week_txt) {
        this.start_of_week_txt = start_of_week_txt;
    }

    public long getStart_of_week() {
        return start_of_week;
    }

    public void setStart_of_week(long start_of_week) {
        this.start_of_week = start_of_week;
    }

    /**
     * Prints all four fields under the label ClassPojo.
     */
    @Override
    public String toString() {
        return "ClassPojo [end_of_week = " + end_of_week + ", end_of_week_txt = " + end_of_week_txt + ", start_of_week_txt = " + start_of_week_txt + ", start_of_week = " + start_of_week + "]";
    }
}

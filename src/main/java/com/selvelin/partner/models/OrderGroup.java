/*
 * Value object for a named date range. Equality and hash use only group, so two instances with the
 * same group but different dates are equal, and a HashSet or HashMap keeps just one of them.
 */
package com.selvelin.partner.models;

public class OrderGroup {
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String START_DATE_S = "start_date_s";
    public static final String END_DATE_S = "end_date_s";

    public OrderGroup(final String group, final long startDate, final long endDate, final String startDateS, final String endDateS) {
        this.group = group;
        this.start_date = startDate;
        this.end_date = endDate;
        this.start_date_s = startDateS;
        this.end_date_s = endDateS;
    }

    @Override
    public boolean equals(Object object) {
        // this.group must be non-null, and the instanceof check already rules out a null argument.
        return object != null && object instanceof OrderGroup && this.group.equals(((OrderGroup) object).group);
    }

    @Override
    public int hashCode() {
        return group.hashCode();
    }

    public String group;
    public long start_date;
    public long end_date;
    public String start_date_s;
    public String end_date_s;
}

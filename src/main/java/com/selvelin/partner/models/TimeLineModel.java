package com.selvelin.partner.models;

/**
 * One step of an order's timeline: the event, when it happened, and whether it was reached.
 */
public class TimeLineModel {
    private String event;
    private String time;
    private boolean status;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

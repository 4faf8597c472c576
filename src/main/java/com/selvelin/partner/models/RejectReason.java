package com.selvelin.partner.models;

/**
 * A reason the partner can give for rejecting an order; its subject is both label and value.
 */
public class RejectReason {
    private final String subject;

    public RejectReason(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }
}

/*
 * Stand-in for Trigger of firebase-jobdispatcher (com.firebase:firebase-jobdispatcher).
 * When a job may run: a window, in seconds from now (and, for a recurring job, between runs).
 */
package com.firebase.jobdispatcher;

public final class Trigger {

    final int windowStart;
    final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}

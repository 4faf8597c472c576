/*
 * Stand-in for JobParameters of firebase-jobdispatcher (com.firebase:firebase-jobdispatcher).
 * Describes one run of a job: just the tag it was started with.
 */
package com.firebase.jobdispatcher;

public class JobParameters {

    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    /** The tag the job was started with (may be null when the start carried none). */
    public String getTag() {
        return tag;
    }
}

/*
 * Stand-in for PushyException of the Pushy SDK (me.pushy:sdk).
 * Thrown by the Pushy stand-in when a device token cannot be made or stored.
 */
package me.pushy.sdk.util.exceptions;

public class PushyException extends Exception {

    public PushyException(String message) {
        super(message);
    }
}

/*
 * Single callback delivering a finish flag together with a distance value.
 */
package com.selvelin.partner.listeners;

public interface StatusAppListener {
    void onReachableFinish(boolean finish, double distance);
}

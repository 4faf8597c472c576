/*
 * Callback contract for reporting an availability change result or an error flag.
 */
package com.selvelin.partner.listeners;

public interface IPartnerLocationListener {
    void onChangeAvailabilityResult(Boolean isAvailable);
    void showError(final Boolean netError);
}

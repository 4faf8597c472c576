/*
 * Callback contract delivering partner user info with an availability flag, generic or Parse
 * errors, a version signal and a connection report message.
 */
package com.selvelin.partner.listeners;

import com.parse.ParseException;
import com.selvelin.partner.models.PartnerUser;

public interface IPartnerUserListener {
    void setInfoPartnerUser(PartnerUser partnerUser, Boolean isAvailable);
    void showError(Exception ex);
    void showParseError(ParseException ex);
    void setUserVersion();
    void initConnectionReport(String msg);

}

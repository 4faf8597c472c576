/*
 * Maps a row of the Parse class named in its annotation onto typed getters for the linked profile,
 * location and partner and for the role string, each read through the field-name constants below.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Partner_user")

public class PartnerUser extends ParseObject {
    public static final String PARTNER_USER = "Partner_user";
    public static final String APP_VERSION = "app_version";
    public static final String ROLE = "role";
    public static final String PROFILE_ID = "profile_id";
    public static final String LOCATION_ID = "location_id";
    public static final String PARTNER_ID = "partner_id";

    public static final String ADMINISTRATIVE_ROLE = "Administrativo";

    /**
     * Casts whatever profile_id holds: a missing field gives null, and a value of another type
     * throws ClassCastException.
     */
    public Profile getProfile() {
        return (Profile)get(PROFILE_ID);
    }

    public PartnerLocation getLocation() {
        return (PartnerLocation)get(LOCATION_ID);
    }

    public Partner getPartner() {
        return (Partner)get(PARTNER_ID);
    }


    public String getRole() {
        return getString(ROLE);
    }
}

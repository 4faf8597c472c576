/*
 * Parse subclass for profiles, giving typed reads of the name, position, country and linked
 * partner through field-name constants.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Profile")

public class Profile extends ParseObject {
    public static final String PROFILE = "Profile";

    public static final String PARTNER_ID = "partner_id";
    public static final String USER = "user";
    public static final String NAME = "name";
    public static final String POSITION = "position";
    public static final String PLAYER_ID = "player_id";
    public static final String COUNTRY = "country";

    /**
     * Parse creates subclass instances through a public no-argument constructor, so this must
     * remain.
     */
    public Profile() {
        super();

    }

    public String getName() {
        return getString(NAME);
    }

    public String getPosition() {
        return getString(POSITION);
    }

    public Partner getPartner() {
        // Reads through getParseObject, which returns null when the field is absent.
        return (Partner) this.getParseObject(PARTNER_ID);
    }

    public String getCountry() {
        return getString(COUNTRY);
    }
}

/*
 * Maps the Parse class Location to typed getters for contact and address text and two boolean
 * flags.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Location")
public class PartnerLocation extends ParseObject {
    public static final String PARTNER_LOCATION = "Location";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String ACCOUNT = "account";
    public static final String ADDRESS = "address";
    public static final String TERRITORY = "territory";
    public static final String AVAILABLE = "available";
    /**
     * Despite its name, STATUS is the key enabled, and getStatus returns that flag.
     */
    public static final String STATUS = "enabled";

    public String getName() {
        return this.getString(NAME);
    }

    public String getPhone() {
        return this.getString(PHONE);
    }

    public String getAccount() {
        return this.getString(ACCOUNT);
    }

    public String getAddress() {
        return this.getString(ADDRESS);
    }

    public String getTerritory() {
        return this.getString(TERRITORY);
    }

    /**
     * Reads available, a different column from the one getStatus reads, so a location can be
     * enabled but not available.
     */
    public boolean isAvailable() {
        return this.getBoolean(AVAILABLE);
    }

    public boolean getStatus() {
        return this.getBoolean(STATUS);
    }
}

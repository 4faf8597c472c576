/*
 * Parse subclass for Partner rows, with getters for the name, logo and cover strings, category,
 * the numeric partner_id and a features JSON object. It has no setters, so changes go through put
 * with these constants.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import org.json.JSONObject;

@ParseClassName("Partner")
public class Partner extends ParseObject {
    public static final String PARTNER = "Partner";

    public static final String NAME = "name";
    public static final String LOGO = "logo";
    public static final String COVER = "cover";
    public static final String CATEGORY = "category";
    public static final String PARTNER_ID = "partner_id";
    public static final String FEATURES = "features";

    public String getName() {
        return this.getString(NAME);
    }

    public String getLogo() {
        return this.getString(LOGO);
    }

    public String getCover() {
        return this.getString(COVER);
    }

    public String getCategory() {
        return this.getString(CATEGORY);
    }

    public Integer getPartnerId() {
        return this.getInt(PARTNER_ID);
    }

    /**
     * Returns the features column as a JSONObject; its keys are not defined here.
     */
    public JSONObject getFeatures() {
        return this.getJSONObject(FEATURES);
    }
}

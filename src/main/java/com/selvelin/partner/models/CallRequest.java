/*
 * Maps the Parse class Call_request to a typed object whose setters write pointer and string
 * columns by key. Nothing is saved here, so callers set the fields and then save through
 * ParseObject.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Call_request")
public class CallRequest extends ParseObject {
    public static final String TAG = "CallRequest";

    public static final String CALL_REQUEST = "Call_request";
    public static final String STATUS = "status";
    public static final String WHO = "who";
    public static final String LOCATION_ID = "location_id";
    public static final String CUSTOMER_SERVICE_ID = "customer_service_id";

    /**
     * The value is cast, so anything other than a Parse object under customer_service_id throws
     * ClassCastException.
     */
    public ParseObject getCustomerServiceId() {
        return (ParseObject) get(CUSTOMER_SERVICE_ID);
    }

    /**
     * partner_id and order_id are written under literal keys because no constants are defined for
     * them.
     */
    public void setPartner(final ParseObject partner) {
        put("partner_id", partner);
    }

    public void setOrder(final ParseObject order) {
        put("order_id", order);
    }

    public void setLocation(final ParseObject location) {
        put(LOCATION_ID, location);
    }

    public void setCustomerService(final ParseObject customerService) {
        put(CUSTOMER_SERVICE_ID, customerService);
    }

    public void setStatus(final String status) {
        put(STATUS, status);
    }

    public void setWho(final String who) {
        put(WHO, who);
    }
}

/*
 * Registers the Parse class Customer_service and holds only key names. Reads use ParseObject's
 * generic getters with these keys, including the built-in createdAt and objectId.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Customer_service")
public class CustomerService extends ParseObject {
    public static final String CUSTOMER_SERVICE = "Customer_service";
    public static final String CUSTOMER_SERVICE_ID = "customer_service_id";
    public static final String AVAILABLE = "available";
    public static final String CREATED_AT = "createdAt";
    public static final String OBJECT_ID = "objectId";

}

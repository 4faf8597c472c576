/*
 * Typed view of a Parse Order row. The constants name its columns, status codes and payment
 * values, and the getters and setters read or write those columns by key. Pointer getters return
 * the linked driver, partner and customer service objects, and getProfileObject follows the driver
 * to its profile. Setters only change the local object, and saving is left to callers.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONObject;

@ParseClassName("Order")
public class Order extends ParseObject {
    public static final String LOCATION_ID = "location_id";
    public static final String PARTNER_ID = "partner_id";
    public static final String DRIVER_ID = "driver_id";
    public static final String CUSTOMER_SERVICE_ID = "customer_service_id";
    public static final String PROFILE_ID = "profile_id";
    public static final String ORDER_OBJECT_ID = "order_object_id";
    public static final String OBJECT_ID = "objectId";

    private static final String FEEDBACK_COMMENT = "feedback_comment";
    public static final String NEAREST_TO_LOCATION = "f_d_nearest_to_location";
    public static final String ORDER_DELIVERY_TYPE = "order_delivery_type";

    public static final String TICKET_NUMBER = "ticket_number";

    public static final String PARTNER_ACCEPTED_TIME = "partner_accepted_time";
    public static final String PARTNER_DELIVERED_TIME = "partner_delivered_time";

    public static final String ORDER_INSERTED_TIME = "order_inserted_time";

    public  static final String PARTNER_DELIVERED_TIME_MAX = "partner_delivered_time_max";

    public static final String PARTNER_DOCUMENT = "partner_document";
    public static final String PARTNER_DOCUMENT_AMOUNT = "partner_document_amount";

    public static final String INVOICE_SENT_TO_CLIENT = "invoice_sent_to_client";
    public static final String ORDER_ID = "order_id";

    public static final String DRIVER_ON_WAY_NOTI = "driver_on_way_noti";
    public static final String DRIVER_NEAR_TO_CLIENT_NOTI = "driver_near_to_client_noti";
    public static final String PARTNER_ACCEPTED_NOTI = "partner_accepted_noti";
    public static final String PARTNER_RECEIVED_NOTI_TIME = "partner_received_noti_time";
    public static final String SERVICE = "service";

    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_NAME = "client_name";
    private static final String DRIVER_NAME = "driver_name";

    private static final String PAYMENT_TYPE = "payment_type";

    public static final String CLIENT_AVATAR = "client_avatar";
    public static final String CLIENT_NIT = "client_nit";
    private static final String DRIVER_IMAGE = "driver_image";
    public static final String COUNTRY = "country";

    public static final String DRIVER_SUMMARY = "driver_summary";

    //PANIC MODE KEYS
    public static final String PANIC_MODE = "panic_mode";
    public static final String PANIC_MODE_DELAY = "panic_mode_delay";
    // Order actual status:
    public static final String ORDER_STATUS = "order_status";
    //Order_logs: all order states:
    private static final String ORDER_LOG = "order_log";
    /**
     * Short codes stored in order_status. A status check compares getOrderStatus() with one of
     * these strings through equals, since the row holds the codes, not the constant names.
     */
    public static final String ORDER_STATUS_ON_WAY_NOTIFIED_TO_CLIENT = "OWN";
    public static final String ORDER_STATUS_INSERTED = "OI";
    public static final String ORDER_STATUS_PREPARATION= "OP";
    public static final String ORDER_STATUS_READY= "ORD";
    public static final String ORDER_STATUS_ON_WAY = "OW";
    public static final String ORDER_STATUS_SHIPPED = "OD";
    public static final String ORDER_STATUS_DELIVERED = "ODE";
    public static final String ORDER_STATUS_CANCELLED_PAY_PARTNER = "OCC";
    public static final String ORDER_STATUS_CANCELLED = "OC";
    public static final String ORDER_STATUS_REJECT = "OR";
    public static final String ORDER_STATUS_HOLD = "OCH";
    /**
     * Key of a boolean flag written by setOrderHasChanged; nothing in this class reads it back.
     */
    public static final String ORDER_HAS_CHANGED = "order_has_changed";

    public static final String CREATED_AT = "createdAt";
    /**
     * Values to compare with getPaymentType(); they are not column keys.
     */
    public static final String CREDIT_CARD_PAYMENT = "CC";
    public static final String CASH_PAYMENT = "cash";

    public static final String ORDER = "Order";
    private static final String DUMMY_DATA = "dummy_data";
    public  static final int HIGH_PRIORITY = 100;

    private static final String PRIORITY = "priority";
    /**
     * Unlike the other constants, this names a Parse Cloud function, not a column.
     */
    public static final String FUNCTION_CLOUD_ORDER_DETAIL = "productsbyorderv2";
    private static final String DRIVER_DELIVERING_TIME = "driver_delivering_time";
    private static final String COMISSION_PERCENTAGE = "comission_percentage";
    public static final String DRIVER_DELIVERED_TIME = "driver_delivered_time";
    private static final String SUBTOTAL = "subtotal";
    private static final String TOTAL = "total";
    private static final String HUGO_COMMISSION = "hugo_commision";

    public static final String BILL = "bill";

    public static final String IGTF_PARTNER = "igtf_partner";

    /**
     * Order keeps order_id as a number read with getInt, while Earning reads its own order_id
     * column as a string.
     */
    public Integer getOrderId() {
        return getInt(ORDER_ID);
    }

    /**
     * The cast fails with ClassCastException if driver_id holds something other than a Parse
     * object. A pointer's own fields can only be read once it has been fetched or included in the
     * query.
     */
    public ParseObject getDriverObject() {
        return (ParseObject)get(DRIVER_ID);
    }

    public ParseObject getProfileObject() {
        // Returns null when there is no driver. Otherwise it reads profile_id from the driver
        // object, and Parse throws IllegalStateException if that driver was not fetched or
        // included.
        return getDriverObject() != null ? (ParseObject) getDriverObject().get(PROFILE_ID) : null;
    }

    public ParseObject getPartnerObject() {
        return (ParseObject)get(PARTNER_ID);
    }

    public ParseObject getCustomerServiceObject() {
        return (ParseObject)get(CUSTOMER_SERVICE_ID);
    }

    public String getDriverName() {
        return getString(DRIVER_NAME);
    }

    public String getDriverImage() {
        return getString(DRIVER_IMAGE);
    }

    public String getClientName() {
        return getString(CLIENT_NAME);
    }

    /**
     * Amounts are read as Double values and are not converted or rounded here.
     */
    public Double getSubTotal() {
        return getDouble(SUBTOTAL);
    }

    public Double getTotal() {
        return getDouble(TOTAL);
    }

    public Double getHugoCommission() {
        return getDouble(HUGO_COMMISSION);
    }

    /**
     * Time fields are read with getLong and boxed; this class does not fix their unit.
     */
    public Long getOrderInsertedTime() {
        return getLong(ORDER_INSERTED_TIME);
    }

    public Long getPartnerDeliveredTime() {
        return getLong(PARTNER_DELIVERED_TIME);
    }

    public Integer getPartnerDeliveredTimeMax() {
        return getInt(PARTNER_DELIVERED_TIME_MAX);
    }


    /**
     * getList is unchecked, so an element that is not a String only fails later, when it is read
     * as one.
     */
    public List<String> getOrderLogs() {
        return getList(ORDER_LOG);
    }

    public String getOrderStatus() {
        return getString(ORDER_STATUS);
    }

    /**
     * Changing the status does not append to order_log; code that keeps the log must also call
     * setOrderLog before saving.
     */
    public void setOrderStatus(final String orderStatus) {
        put(ORDER_STATUS, orderStatus);
    }

    public Long getPartnerAcceptedTime() {
        return getLong(PARTNER_ACCEPTED_TIME);
    }

    public Long getDriverDeliveringTime() {
        return getLong(DRIVER_DELIVERING_TIME);
    }

    public Long getDriverDeliveredTime() {
        return getLong(DRIVER_DELIVERED_TIME);
    }

    public void setOrderHasChanged(final boolean value) {
        this.put(ORDER_HAS_CHANGED, value);
    }

    /**
     * Replaces the whole stored list rather than appending, so pass the full log including any new
     * entry.
     */
    public void setOrderLog(final List<String> orderLog) {
        this.put(ORDER_LOG, orderLog);
    }

    /**
     * priority is written here and never read by this class; HIGH_PRIORITY is one int that can be
     * passed.
     */
    public void setPriority(final int priority) {
        this.put(PRIORITY, priority);
    }

    public String getFeedbackComments() {
        return this.getString(FEEDBACK_COMMENT);
    }

    public boolean getDummyData() {
        return this.getBoolean(DUMMY_DATA);
    }

    public String getPaymentType() {
        return this.getString(PAYMENT_TYPE);
    }

    public Integer getTicketNumber() {
        return this.getInt(TICKET_NUMBER);
    }

    public Double getComissionPercentage() {
        return getDouble(COMISSION_PERCENTAGE);
    }

    /**
     * Returns the raw value because driver_summary has no fixed type here, so callers must check
     * and cast it.
     */
    public Object getDriverSummary() {
        return this.get(DRIVER_SUMMARY);
    }

    public String getCountry() {
        return this.getString(COUNTRY);
    }

    public String getClientNit() {
        return this.getString(CLIENT_NIT);
    }

    /**
     * Returns the bill column as a JSONObject; its keys are not defined in this class.
     */
    public JSONObject getBill() {
        return this.getJSONObject(BILL);
    }

    /**
     * Reads the panic_mode flag. getPanicDelay reads panic_mode_delay as an int, with no unit
     * fixed here.
     */
    public boolean getPanicAccepted() {
        return this.getBoolean(PANIC_MODE);
    }

    public int getPanicDelay() {
        return this.getInt(PANIC_MODE_DELAY);
    }

    public boolean getNearestToLocation() {
        return this.getBoolean(NEAREST_TO_LOCATION);
    }

    public String getPartnerDocument() {
        return this.getString(PARTNER_DOCUMENT);
    }

    /**
     * Sets only the document text; the amount is stored separately through
     * setPartnerDocumentAmount.
     */
    public void setPartnerDocument(final String partnerDocument) {
        this.put(PARTNER_DOCUMENT, partnerDocument);
    }

    public Double getPartnerDocumentAmount() {
        return this.getDouble(PARTNER_DOCUMENT_AMOUNT);
    }

    public void setPartnerDocumentAmount(final double partnerDocumentAmount) {
        this.put(PARTNER_DOCUMENT_AMOUNT, partnerDocumentAmount);
    }

    public String getService() {
        return this.getString(SERVICE);
    }

    public String getDeliveryType() {
        return this.getString(ORDER_DELIVERY_TYPE);
    }

    public String getClientAvatar() {
        return this.getString(CLIENT_AVATAR);
    }

    /**
     * Reads igtf_partner, the same key that setIGTF writes.
     */
    public Double getIGTF() {
        return getDouble(IGTF_PARTNER);
    }

    public void setIGTF(final double igtf) {
        this.put(IGTF_PARTNER, igtf);
    }
}

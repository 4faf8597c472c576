/*
 * Parse subclass for Earning rows, with typed getters for payout fields and string values for the
 * type column. It also keeps one shared static instance, which the first getInstance call creates
 * and later calls reuse.
 */
package com.selvelin.partner.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.selvelin.partner.interfaces.IRowVariant;

@ParseClassName("Earning")
public class Earning extends ParseObject implements IRowVariant {
    public static final String TOTAL_PARTNER = "total_partner";

    public static final String PARTNER_ID = "partner_id";
    public static final String LOCATION_ID = "location_id";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_ID_HUGO = "order_id_hugo";
    public static final String TYPE = "type";
    public static final String WEEK_GROUP = "week_group";

    /**
     * Values for the type column.
     */
    public static final String BYWEEK_TYPE = "byweek";
    public static final String WEEKLY_TYPE = "weekly";
    public static final String DAILY_TYPE = "daily";
    public static final String PENDING_TYPE = "pending";

    public static final String PARTNER_PAY = "partner_pay";
    public static final String PARTNER_PAY_DATE = "partner_pay_date";

    /**
     * Created lazily by getInstance and never reset, so every caller of getInstance gets the same
     * object.
     */
    private static Earning _instance = null;

    /**
     * Parse needs a public no-argument constructor to build subclass instances when it loads rows.
     */
    public Earning() {}

    public static Earning getInstance() {
        if (_instance == null) {
            _instance = new Earning();
        }

        return _instance;
    }

    public Double getTotalPartner() {
        return getDouble(TOTAL_PARTNER);
    }

    public Boolean getPartnerPay(){
        return  getBoolean(PARTNER_PAY);
    }

    public long getPartnerPayDate() {
        return  getLong(PARTNER_PAY_DATE);
    }

    public String getOrderId() {
        return  getString(ORDER_ID);
    }

    public Integer getOrderIdHugo() {
        return getInt(ORDER_ID_HUGO);
    }

}

package com.selvelin.partner.common;

import com.selvelin.partner.AppApplication;
import com.selvelin.partner.R;

/**
 * The server keys and addresses the app uses. They are settings (res/values/settings.xml) that
 * point at the local Parse server and pages of this machine.
 */
public final class Keys {
    public static final Keys INSTANCE = new Keys();

    private Keys() {
    }

    public String applicationId() {
        return AppApplication.instance.getString(R.string.parse_application_id);
    }

    public String clientKey() {
        return AppApplication.instance.getString(R.string.parse_client_key);
    }

    public String parseDomainValue() {
        return AppApplication.instance.getString(R.string.parse_server_url);
    }

    public String reportServerValue() {
        return AppApplication.instance.getString(R.string.report_server_url);
    }

    public String pushyKey() {
        return AppApplication.instance.getString(R.string.pushy_api_key);
    }
}

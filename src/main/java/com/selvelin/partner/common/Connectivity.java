package com.selvelin.partner.common;

import android.content.Context;

/**
 * Whether the device has a network connection.
 */
public class Connectivity {

    public static boolean isConnected(Context context) {
        return Utils.isInternetAvailable(context);
    }
}

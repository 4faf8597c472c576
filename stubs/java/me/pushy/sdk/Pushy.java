/*
 * Stand-in for the Pushy SDK entry point (me.pushy:sdk).
 * The Pushy service cannot be reached, so register() makes a random device token on the device,
 * keeps it in a private SharedPreferences file and returns the same token on every later call.
 * listen() has no push connection to open and does nothing.
 */
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

import me.pushy.sdk.util.exceptions.PushyException;

public final class Pushy {

    private static final String TAG = "Pushy";
    private static final String PREFS = "pushy_standin";
    private static final String KEY_TOKEN = "device_token";

    private Pushy() {
    }

    /** Returns this device's token, creating and storing it on first use. */
    public static synchronized String register(Context context) throws PushyException {
        if (context == null) {
            throw new PushyException("Context is null");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token != null) {
            return token;
        }
        byte[] bytes = new byte[12];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        token = sb.toString();
        if (!prefs.edit().putString(KEY_TOKEN, token).commit()) {
            throw new PushyException("Could not store the device token");
        }
        return token;
    }

    /** No push service to connect to; only logged. */
    public static void listen(Context context) {
        Log.d(TAG, "listen: no push service available, nothing to connect to");
    }
}

package com.selvelin.partner.extensions;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * Connection specs of the HTTP client that talks to the Parse server, set to OkHttp's defaults:
 * modern TLS, and plain HTTP, which the manifest's network security config allows only for
 * 127.0.0.1 and localhost.
 */
public final class SecurityExtensionsKt {

    private SecurityExtensionsKt() {
    }

    public static OkHttpClient.Builder setSecurityConfig(OkHttpClient.Builder builder) {
        return builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
    }
}

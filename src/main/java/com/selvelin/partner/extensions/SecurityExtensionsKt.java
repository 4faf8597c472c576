package com.selvelin.partner.extensions;

import java.util.Arrays;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * Security settings of the HTTP client that talks to the Parse server: TLS connections use the
 * modern cipher suites and protocol versions only; plain HTTP stays possible for a server on this
 * machine (the manifest's network security config limits it to 127.0.0.1 and localhost).
 */
public final class SecurityExtensionsKt {

    private SecurityExtensionsKt() {
    }

    public static OkHttpClient.Builder setSecurityConfig(OkHttpClient.Builder builder) {
        return builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
    }
}

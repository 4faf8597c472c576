/*
 * Checks that the push token from the token service is stored by the user manager and registered
 * with the local server's push-device endpoint once the shop logs in.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.services.PushyTokenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

public class DeviceTokenTest extends ScreenTestBase {

    @Test
    public void theDeviceTokenIsKeptAndSentToTheServerAtLogIn() throws Exception {
        // Runs the token service synchronously, so the token is stored before it is read back.
        Robolectric.buildIntentService(PushyTokenService.class).handleIntent();
        HugoUserManager userManager = new HugoUserManager(RuntimeEnvironment.getApplication());
        String token = userManager.getPlayerId();
        assertNotNull(token);

        logInRoute(SHOP_EMAIL, SHOP_PASSWORD);

        // The server now knows the device: its push-service lookup finds the token.
        waitUntil("the token on the server", () -> deviceKnown(token));
        assertTrue(deviceKnown(token));
    }

    /**
     * A connection failure or a response other than 200 both count as unknown, so waitUntil keeps
     * polling instead of failing on an exception.
     */
    private static boolean deviceKnown(String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:1337/pushy/devices/" + token + "?api_key=partnerPushyKey").openConnection();
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}

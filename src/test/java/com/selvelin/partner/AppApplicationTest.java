/*
 * Checks what the application sets up at start: Parse pointed at the local test server, the
 * registered model subclasses, the default ACL on new objects, and a language code picked from the
 * device locale.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.selvelin.partner.models.Order;
import com.selvelin.partner.models.PartnerUser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

public class AppApplicationTest extends ScreenTestBase {

    @Test
    public void startConnectsParseToTheLocalServerWithTheModelClasses() throws Exception {
        // The application's Parse settings reach the local server: a cloud function answers.
        Map<String, Object> params = new HashMap<>();
        params.put("email", SHOP_EMAIL);
        params.put("api", "V1");
        params.put("lang", AppApplication.language);
        HashMap<?, ?> result = ParseCloud.callFunction("verifyexistspartner", params);
        assertEquals(true, result.get("success"));

        // ParseObject.create returns the registered subclass for a class name, so these checks
        // prove both model classes were registered.
        assertTrue(ParseObject.create("Order") instanceof Order);
        assertTrue(ParseObject.create("Partner_user") instanceof PartnerUser);
        // What the app would create gets no public write access.
        assertFalse(ParseObject.create("Order").getACL().getPublicWriteAccess());
        // The default test locale is English, which is kept as is.
        assertEquals("en", AppApplication.language);
    }

    @Test
    @Config(qualifiers = "fr")
    public void aDeviceInAnyOtherLanguageGetsSpanish() {
        assertEquals("es", AppApplication.language);
    }
}

/*
 * Checks the log-in screen. A good log-in stores the session and the account's ids, role and
 * country, and then opens the main screen. Empty fields produce an error on each field. A wrong
 * password and an unknown account each get their own dialog message.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.TextView;

import com.parse.ParseUser;
import com.selvelin.partner.login.activity.LoginActivity;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends ScreenTestBase {

    @Test
    public void goodCredentialsStoreTheAccountAndOpenTheMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        HugoUserManager userManager = new HugoUserManager(context);
        // Accepting the terms first makes the log-in go to MainActivity; otherwise it would stop
        // at TermsAndConditions.
        userManager.setTermsAccepted(true);

        assertEquals(MainActivity.class.getName(), startedClass(logInRoute(SHOP_EMAIL, SHOP_PASSWORD)));

        // A session token shows the log-in reached the server rather than only the local screen
        // state.
        assertNotNull(ParseUser.getCurrentUser().getSessionToken());
        assertNotNull(userManager.getPartnerId());
        assertNotNull(userManager.getLocationId());
        assertNotNull(userManager.getProfileId());
        // Role and country are the values seeded for the shop account and are read back through
        // the user manager.
        assertEquals("Gerente", userManager.getRole());
        assertEquals("GT", userManager.getCountry());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        // Both fields are empty, so each one carries its own required-field error at the same
        // time.
        LoginActivity login = typeCredentials("", "");

        assertEquals(login.getString(R.string.error_id_is_required),
                ((TextView) login.findViewById(R.id.editTextUser)).getError().toString());
        assertEquals(login.getString(R.string.error_pass_is_required),
                ((TextView) login.findViewById(R.id.user_pass)).getError().toString());
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowTheirMessages() {
        // Same account with a bad password: the dialog names the wrong credentials.
        LoginActivity login = typeCredentials(SHOP_EMAIL, "wrong-password");
        assertEquals(login.getString(R.string.error_wrong_user_pass), dialogMessage());

        // An address with no account gets the account-not-found message instead.
        login = typeCredentials("nobody@partner.test", "whatever");
        assertEquals(login.getString(R.string.login_error_message_account_not_found), dialogMessage());
    }
}

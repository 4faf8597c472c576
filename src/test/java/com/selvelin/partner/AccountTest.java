/*
 * Robolectric tests of the account screen against the local server: once the shop is logged in,
 * the screen shows the partner and location profile and the day's connection report, and it shows
 * the not-available text for location fields the server does not have.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;

import com.selvelin.partner.activities.AccountActivity;
import com.selvelin.partner.managers.HugoUserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends ScreenTestBase {

    @Test
    public void showsTheProfileAndTodaysConnectionReport() {
        logInShop();
        AccountActivity account = launch(AccountActivity.class);

        // The report is the value awaited, and the profile fields are read without waiting only
        // after it has appeared.
        waitUntil("the report", () -> text(account, R.id.textViewReport).equals("87%"));
        assertEquals("Demo Shop", text(account, R.id.partner_name));
        assertEquals("1001", text(account, R.id.partner_id));
        assertEquals("Demo Shop Centro", text(account, R.id.location_name));
    }

    @Test
    public void fieldsTheServerLacksShowNotAvailable() throws Exception {
        logInShop();
        String location = "classes/Location/" + new HugoUserManager(RuntimeEnvironment.getApplication()).getLocationId();
        // The phone and address fields are deleted with the master key on the logged-in user's
        // location row before the screen launches, so the screen loads a location without them.
        requestAsMaster("PUT", location, "{\"phone\":{\"__op\":\"Delete\"},\"address\":{\"__op\":\"Delete\"}}");

        AccountActivity account = launch(AccountActivity.class);

        waitUntil("the profile", () -> text(account, R.id.location_name).equals("Demo Shop Centro"));
        assertEquals(account.getString(R.string.not_available), text(account, R.id.phone));
        assertEquals(account.getString(R.string.not_available), text(account, R.id.location_address));
    }
}

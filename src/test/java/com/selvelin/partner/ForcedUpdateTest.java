/*
 * Checks the forced-update check on the account screen, driven by a remote config value.
 * remoteValue writes that value to a temporary properties file and points the system property
 * partner.remoteconfig.file at it, so each launch of AccountActivity reads whatever was written
 * last. One test covers three remote versions in a row: a higher one, an equal one and a lower one
 * with longer parts. The @After hook removes the property so no later test sees a remote value.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.parse.ParseUser;
import com.selvelin.partner.activities.AccountActivity;
import com.selvelin.partner.activities.UpdateActivity;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ForcedUpdateTest extends ScreenTestBase {

    @After
    public void noRemoteValues() {
        // Runs after every test, even a failing one, so a leftover file path cannot make another
        // test class open the update screen.
        System.clearProperty("partner.remoteconfig.file");
    }

    @Test
    public void aNewerRemoteVersionOpensTheUpdateScreenAndAnEqualOneDoesNot() throws Exception {
        logInShop();
        // Version 999 is above the installed 1.0.0, and need_close_session true is expected to
        // reach UpdateActivity as the needCloseSession extra and log the user out.
        remoteValue("{\"version\":999,\"version_str\":\"9.9.9\",\"need_close_session\":true}");
        Activity account = launch(AccountActivity.class);

        Intent update = nextStarted(account);
        assertEquals(UpdateActivity.class.getName(), startedClass(update));
        assertTrue(update.getBooleanExtra("needCloseSession", false));
        UpdateActivity screen = launch(UpdateActivity.class, update);
        assertEquals(screen.getString(R.string.current_version_label, "1.0.0"), text(screen, R.id.current_version));
        assertEquals(screen.getString(R.string.latest_version_label, "9.9.9"), text(screen, R.id.latest_version));
        waitUntil("the session closed", () -> ParseUser.getCurrentUser() == null);
        click(screen.findViewById(R.id.update_btn));
        // The update button hands off to an ACTION_VIEW intent rather than to another screen of
        // the app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // The first half ended the session, so the shop logs in again before the equal-version
        // case.
        logInShop();
        remoteValue("{\"version\":100,\"version_str\":\"1.0.0\",\"need_close_session\":false}");
        Activity again = launch(AccountActivity.class);
        // The version check runs right after the fetched value is activated.
        waitUntil("the remote value", () -> FirebaseRemoteConfig.getInstance().getString("partner_app").contains("\"version\":100"));
        // An equal version, 100 against the installed one, starts nothing.
        assertNull(shadowOf(again).getNextStartedActivity());

        // An older version whose parts have more digits is not newer either.
        remoteValue("{\"version\":101,\"version_str\":\"0.10.1\",\"need_close_session\":false}");
        Activity older = launch(AccountActivity.class);
        waitUntil("the remote value", () -> FirebaseRemoteConfig.getInstance().getString("partner_app").contains("0.10.1"));
        // Waiting for 0.10.1 to be active first means that an empty result reflects the
        // comparison, not a fetch still in progress.
        assertNull(shadowOf(older).getNextStartedActivity());
    }

    /**
     * Writes a one-line properties file whose only key is partner_app. Backslashes are doubled
     * because the properties format reads a backslash as an escape, and the JSON has to load
     * unchanged. deleteOnExit removes the file only when the JVM ends, so each call leaves a fresh
     * file in place until then.
     */
    private static void remoteValue(String partnerApp) throws Exception {
        File file = File.createTempFile("remote-config", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), ("partner_app=" + partnerApp.replace("\\", "\\\\")).getBytes(StandardCharsets.UTF_8));
        System.setProperty("partner.remoteconfig.file", file.getAbsolutePath());
    }
}

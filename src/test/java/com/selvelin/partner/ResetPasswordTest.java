/*
 * Runs the reset-password screen with several addresses. A known address gets a success message
 * and a new line in mail.jsonl, under the directory named by PARTNER_PARSE_STATE or
 * /tmp/partner-parse by default. An empty or malformed address gets a field error, and an address
 * not stored as typed gets the not-associated message. requestReset launches a fresh screen each
 * time, types the address and presses the button.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.selvelin.partner.resetpassword.activity.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ResetPasswordTest extends ScreenTestBase {

    private static final File MAIL_FILE = new File(
            System.getenv().getOrDefault("PARTNER_PARSE_STATE", "/tmp/partner-parse"), "mail.jsonl");

    @Test
    public void aPartnersAddressGetsTheResetMail() throws Exception {
        long mailsBefore = mails();

        ResetPasswordActivity screen = requestReset(SHOP_EMAIL);

        assertEquals(screen.getString(R.string.email_send_to_user_msg), dialogMessage());
        // mails() counted the lines before the request, so the new mail sits at that index; with 3
        // lines before, it is line index 3.
        String lastMail = Files.readAllLines(MAIL_FILE.toPath(), StandardCharsets.UTF_8).get((int) mailsBefore);
        assertTrue(lastMail, lastMail.contains("\"to\":\"" + SHOP_EMAIL + "\""));
    }

    @Test
    public void emptyMalformedAndUnknownAddressesShowTheirMessages() {
        // Both errors are set on the field itself, so they are read with getError rather than from
        // an alert.
        ResetPasswordActivity screen = requestReset("");
        assertEquals(screen.getString(R.string.error_email_required), emailError(screen));

        screen = requestReset("shop-at-partner");
        assertEquals(screen.getString(R.string.error_email_invalid), emailError(screen));

        // The reset mail goes to an address only as it is stored, so other capitals are unknown.
        // A screen closed before the answer arrives takes it without harm.
        controller(requestReset("Shop@Partner.Test")).pause().stop().destroy();
        // A second screen sends the same request. The not-associated text is searched among
        // everything shown, since the answer comes from the server.
        screen = requestReset("Shop@Partner.Test");
        ResetPasswordActivity unknown = screen;
        waitUntil("the not-associated message", () -> screenText(unknown)
                .contains(unknown.getString(R.string.error_email_not_associative)));
    }

    private ResetPasswordActivity requestReset(String email) {
        ResetPasswordActivity screen = launch(ResetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class));
        ((TextView) screen.findViewById(R.id.user_email)).setText(email);
        click(screen.findViewById(R.id.reset_password_btn));
        return screen;
    }

    private static String emailError(ResetPasswordActivity screen) {
        return ((TextView) screen.findViewById(R.id.user_email)).getError().toString();
    }

    private static long mails() throws Exception {
        // Counts 0 while no mail has ever been written.
        return MAIL_FILE.exists() ? Files.readAllLines(MAIL_FILE.toPath()).size() : 0;
    }
}

/*
 * Checks where the launcher sends the user. A clean install goes to the log-in screen, stores the
 * flag that skips the protected-apps prompt and starts PushyTokenService. A logged-in user is
 * routed by whether the terms are accepted and then by the account's role, so each log-in is
 * followed by a fresh LauncherActivity launch.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.selvelin.partner.activities.TermsAndConditions;
import com.selvelin.partner.administrative.activity.AdministrativeActivity;
import com.selvelin.partner.entertainment.EntertainmentActivity;
import com.selvelin.partner.launcher.activity.LauncherActivity;
import com.selvelin.partner.login.activity.LoginActivity;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.services.PushyTokenService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends ScreenTestBase {

    @Test
    public void aCleanInstallStartsAtTheLogInScreen() {
        LauncherActivity launcher = launch(LauncherActivity.class);

        // With no stored session, the first activity the launcher starts is LoginActivity.
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(launcher)));
        // No protected-apps screen on this device: the prompt is skipped from now on and the
        // device registers for pushes.
        assertTrue(launcher.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE)
                .getBoolean("skipProtectedAppsMessage", false));
        // The push registration shows up as a service started on the application, not on the
        // launcher activity.
        assertEquals(PushyTokenService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserIsRoutedByTermsFeatureAndRole() {
        // Built on the application context so that its terms flag is the one the launcher reads on
        // the next launch.
        HugoUserManager userManager = new HugoUserManager(RuntimeEnvironment.getApplication());

        // A shop that has not accepted the terms lands on TermsAndConditions, both right after
        // logging in and when the launcher runs again.
        assertEquals(TermsAndConditions.class.getName(), startedClass(logInRoute(SHOP_EMAIL, SHOP_PASSWORD)));
        assertEquals(TermsAndConditions.class.getName(), startedClass(nextStarted(launch(LauncherActivity.class))));

        // Once the flag is set, the same shop account goes to MainActivity.
        userManager.setTermsAccepted(true);
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted(launch(LauncherActivity.class))));

        // The admin and tickets accounts each get their own home screen, AdministrativeActivity
        // and EntertainmentActivity, instead of MainActivity.
        logInRoute("admin@partner.test", "admin1234");
        assertEquals(AdministrativeActivity.class.getName(), startedClass(nextStarted(launch(LauncherActivity.class))));

        logInRoute("tickets@partner.test", "tickets1234");
        assertEquals(EntertainmentActivity.class.getName(), startedClass(nextStarted(launch(LauncherActivity.class))));
    }
}

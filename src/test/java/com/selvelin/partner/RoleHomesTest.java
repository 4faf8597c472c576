/*
 * Logs in with non-shop roles and checks their homes. The administrative home loads a report URL
 * built from the partner id, fills its drawer header from the profile, and starts one screen for
 * each drawer entry tried. Without a network, the account entry shows a toast instead. The tickets
 * home opens the reader only when the device reports a camera, and otherwise explains in a dialog.
 * A web page screen shows its title extra and loads its url extra.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.selvelin.partner.activities.AccountActivity;
import com.selvelin.partner.activities.WebViewActivity;
import com.selvelin.partner.administrative.activity.AdministrativeActivity;
import com.selvelin.partner.archive.archive.activity.ArchiveActivity;
import com.selvelin.partner.entertainment.EntertainmentActivity;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.menu.products.activity.ProductsActivity;
import com.selvelin.partner.readcodes.ReadCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RoleHomesTest extends ScreenTestBase {

    @Test
    public void theAdministrativeHomeShowsTheReportAndItsDrawerOpensEachScreen() throws Exception {
        new HugoUserManager(RuntimeEnvironment.getApplication()).setTermsAccepted(true);
        AdministrativeActivity home = (AdministrativeActivity) logIn("admin@partner.test", "admin1234");
        String partnerId = new HugoUserManager(home).getPartnerId();

        // The report URL is the report_server_url string with the logged-in partner's id appended.
        assertEquals(home.getString(R.string.report_server_url) + partnerId,
                shadowOf((WebView) home.findViewById(R.id.webViewReports)).getLastLoadedUrl());
        NavigationView navView = home.findViewById(R.id.nav_view);
        waitUntil("the header", () -> ((TextView) navView.getHeaderView(0).findViewById(R.id.restaurant_name))
                .getText().toString().equals("Demo Shop - Demo Shop Centro"));
        // The profile load reports the app's version to the server.
        waitUntil("the version on the server", () -> serverHas("classes/Partner_user", "\"app_version\":\"1.0.0\""));

        // Pairs each drawer item id with the screen it must start. nextStarted takes each started
        // intent off the queue, so every check sees only its own.
        Object[][] items = {{R.id.nav_products, ProductsActivity.class}, {R.id.nav_account, AccountActivity.class},
                {R.id.nav_manual, WebViewActivity.class}, {R.id.nav_terms_conditions, WebViewActivity.class},
                {R.id.nav_archive_order, ArchiveActivity.class}};
        for (Object[] item : items) {
            navView.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), startedClass(nextStarted(home)));
        }

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the account entry show the no-connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        navView.getMenu().performIdentifierAction(R.id.nav_account, 0);
        assertEquals(home.getString(R.string.internet_error_message_connection_is_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTicketHomeScansWhereThereIsACameraElseExplains() {
        new HugoUserManager(RuntimeEnvironment.getApplication()).setTermsAccepted(true);
        EntertainmentActivity home = (EntertainmentActivity) logIn("tickets@partner.test", "tickets1234");
        NavigationView navView = home.findViewById(R.id.nav_view);
        waitUntil("the header", () -> ((TextView) navView.getHeaderView(0).findViewById(R.id.restaurant_name))
                .getText().toString().equals("Demo Events - Demo Arena"));

        // The camera feature is switched on and then off on the shadowed package manager, so the
        // same button takes both paths.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        click(home.findViewById(R.id.relativeScan));
        assertEquals(ReadCodeActivity.class.getName(), startedClass(nextStarted(home)));

        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        click(home.findViewById(R.id.relativeScan));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.error_scan_not_supported),
                ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void aWebPageShowsTheManualUnderItsTitle() {
        logInShop();
        Context app = RuntimeEnvironment.getApplication();
        WebViewActivity web = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("title", app.getString(R.string.faq)).putExtra("url", app.getString(R.string.faq_url)));
        assertEquals(app.getString(R.string.faq), web.getSupportActionBar().getTitle());
        assertEquals(app.getString(R.string.faq_url), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Request errors count as false, so waitUntil keeps polling rather than failing.
     */
    private static boolean serverHas(String path, String json) {
        try {
            return requestAsMaster("GET", path, null).contains(json);
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Exercises the main screen after a shop logs in. It checks the shop header, the counters, both
 * order lists and the layout around the reload button. It also covers each drawer entry and the
 * disabled-items row. It changes server state through master calls, then checks that reloading,
 * the store switch, log-out, an expired session and the help call behave as expected. Several
 * checks rely on the seed data: two new orders, two disabled items, and three orders in the
 * delivery tab of the in-preparation list.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.parse.ParseUser;
import com.selvelin.partner.activities.AccountActivity;
import com.selvelin.partner.activities.WebViewActivity;
import com.selvelin.partner.archive.archive.activity.ArchiveActivity;
import com.selvelin.partner.earning.aerning.activity.EarningActivity;
import com.selvelin.partner.login.activity.LoginActivity;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.menu.products.activity.ProductsActivity;
import com.selvelin.partner.statusapp.activity.StatusAppActivity;

import org.json.JSONObject;
import org.junit.Test;

public class MainScreenTest extends ScreenTestBase {

    @Test
    public void showsTheShopItsCountersAndBothOrderLists() {
        MainActivity main = logInToMainScreen();
        NavigationView navView = main.findViewById(R.id.nav_view);

        // Profile and counters load asynchronously; the header joins the shop name and location
        // name with " - ", and both counters show 2.
        waitUntil("the profile and counters", () -> text(main, R.id.textViewTotalOrders).equals("2")
                && text(main, R.id.textViewTotalDisabled).equals(main.getString(R.string.total_disabled_label, 2))
                && ((TextView) navView.getHeaderView(0).findViewById(R.id.restaurant_name)).getText().toString()
                .equals("Demo Shop - Demo Shop Centro"));
        assertEquals(main.getString(R.string.tab_new_orders, 2), text(main, R.id.textViewNewOrders));
        // The server's 8x8 logo replaces the placeholder.
        ImageView logo = navView.getHeaderView(0).findViewById(R.id.restaurant_logo);
        waitUntil("the shop's logo", () -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 8);
        // The new-orders list holds the two seeded pending orders.
        assertEquals(2, itemCount(main, R.id.recycle_view));
        // The in-preparation list opens on its delivery tab: two orders in preparation, one ready.
        assertEquals(3, itemCount(main, R.id.recycleViewOrders));
        // The currency stored at log-in is "Q".
        assertEquals("Q", new HugoUserManager(main).getCurrency());
        // Scrolled to its end, each list leaves its last row above the reload button.
        int[] at = new int[2];
        // getLocationOnScreen fills at with x then y, so at[1] is the reload button's top edge.
        main.findViewById(R.id.fabButtonReload).getLocationOnScreen(at);
        int reloadTop = at[1];
        // For each list, top + height - paddingBottom is where the rows' area ends; it must not
        // reach below the button's top. clipToPadding false lets the rows scroll into that bottom
        // padding.
        for (int listId : new int[]{R.id.recycle_view, R.id.recycleViewOrders}) {
            RecyclerView list = main.findViewById(listId);
            list.getLocationOnScreen(at);
            assertTrue(!list.getClipToPadding() && at[1] + list.getHeight() - list.getPaddingBottom() <= reloadTop);
        }
    }

    @Test
    public void theDrawerAndTheDisabledRowOpenTheirScreens() {
        MainActivity main = logInToMainScreen();
        // Each pair is a drawer item id and the activity it must start; the manual and the terms
        // both open WebViewActivity.
        Object[][] items = {
                {R.id.nav_account, AccountActivity.class}, {R.id.nav_earnings, EarningActivity.class},
                {R.id.nav_archive_order, ArchiveActivity.class}, {R.id.nav_products, ProductsActivity.class},
                {R.id.nav_status_app, StatusAppActivity.class}, {R.id.nav_manual, WebViewActivity.class},
                {R.id.nav_terms_conditions, WebViewActivity.class}};
        NavigationView navView = main.findViewById(R.id.nav_view);
        for (Object[] item : items) {
            // performIdentifierAction runs the item's selection listener as a tap would, and
            // nextStarted then reads what it started.
            navView.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), startedClass(nextStarted(main)));
        }

        // The disabled-items row opens ProductsActivity and passes the stored partner id as
        // partnerId.
        click(main.findViewById(R.id.relativeDisabled));
        Intent products = nextStarted(main);
        assertEquals(ProductsActivity.class.getName(), startedClass(products));
        assertEquals(new HugoUserManager(main).getPartnerId(), products.getStringExtra("partnerId"));
    }

    @Test
    public void theReloadButtonReloadsBothLists() throws Exception {
        MainActivity main = logInToMainScreen();
        // Accepting order 5001 on the server alone changes nothing on screen; only the reload
        // moves it, so the lists go from 2 and 3 rows to 1 and 4.
        callAsMaster("orderaccepted", "{\"order_id\":\"" + orderObjectId(5001) + "\",\"delivered_time_id\":2}");

        click(main.findViewById(R.id.fabButtonReload));

        waitUntil("the accepted order to move", () -> itemCount(main, R.id.recycle_view) == 1
                && itemCount(main, R.id.recycleViewOrders) == 4);
    }

    @Test
    public void theStoreSwitchChangesTheLocationAndARefusalKeepsTheServersState() throws Exception {
        MainActivity main = logInToMainScreen();
        CompoundButton storeSwitch = main.findViewById(R.id.switchAvailable);
        // REST path of the shop's Location object, used to read its state as the server sees it.
        String location = "classes/Location/" + new HugoUserManager(main).getLocationId();
        waitUntil("the store shown open", storeSwitch::isChecked);

        // The first tap closes the store, and the server then reports available false.
        click(storeSwitch);
        waitUntil("the success message", () -> screenText(main).contains(main.getString(R.string.success_location_is_available)));
        assertEquals(false, new JSONObject(requestAsMaster("GET", location, null)).getBoolean("available"));

        // The operator switches the location off: opening it is refused.
        requestAsMaster("PUT", location, "{\"enabled\":false}");
        // With the location disabled by the operator, the tap to reopen is refused, the switch
        // falls back to closed and the server's value stays false.
        click(storeSwitch);
        waitUntil("the error message", () -> screenText(main).contains(main.getString(R.string.error_when_try_to_change_location_status)));
        waitUntil("the switch back to closed", () -> !storeSwitch.isChecked());
        assertEquals(false, new JSONObject(requestAsMaster("GET", location, null)).getBoolean("available"));
    }

    @Test
    public void logOutWarnsAboutPendingOrdersThenEndsTheSession() {
        MainActivity main = logInToMainScreen();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);

        // Log-out with pending orders asks for confirmation first; the dialog stays open so its
        // positive button can be pressed.
        assertEquals(main.getString(R.string.order_pending_confirm_message_logout), dialogMessageKeepOpen());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Confirming opens the log-in screen and clears the current user.
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(main)));
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void anExpiredSessionLeadsBackToTheLogInScreen() throws Exception {
        MainActivity main = logInToMainScreen();
        // Running seed before the reload makes the reload meet an expired session, which shows its
        // dialog and then leads to the log-in screen.
        callAsMaster("seed", "{}");

        click(main.findViewById(R.id.fabButtonReload));
        assertEquals(main.getString(R.string.error_session_expired), dialogMessageKeepOpen());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(main)));
    }

    @Test
    public void theHelpCallIsSentAndWithoutConnectionFails() throws Exception {
        MainActivity main = logInToMainScreen();

        askForHelp(main);
        assertEquals(main.getString(R.string.call_request_contact_success), dialogMessage());
        // The request stored on the server is of type general.
        assertTrue(requestAsMaster("GET", "classes/Call_request", null).contains("\"request_type\":\"general\""));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the dialog then has an empty
        // message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        askForHelp(main);
        assertEquals("", dialogMessage());
        // Offline the request never reaches the server: it still holds the first one alone.
        assertEquals(1, new JSONObject(requestAsMaster("GET", "classes/Call_request", null)).getJSONArray("results").length());
    }

    @Test
    public void screensRefreshThePendingOrdersBadgeOnResume() {
        // AccountActivity is launched directly, without the main screen, and still shows the two
        // pending orders in its badge.
        logInShop();
        Activity account = launch(AccountActivity.class);
        waitUntil("the badge", () -> text(account, R.id.total_orders).equals("2"));
    }

    /**
     * Opens the help menu item and confirms its dialog, which sends the call request.
     */
    private void askForHelp(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_help);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }
}

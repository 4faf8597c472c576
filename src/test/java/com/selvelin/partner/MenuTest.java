/*
 * Checks the menu screens reached from the disabled-items row. It switches products and options
 * off, compares the disabled counts the server reports, and checks that returning from options
 * reloads the products. It also covers the messages for a missing connection and for a change the
 * server refuses. row finds list rows by their shown name, and disabledCounts asks the server for
 * the shop's counts.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.menu.options.activity.OptionsActivity;
import com.selvelin.partner.menu.products.activity.ProductsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/**
 * A tall screen keeps all ten product rows laid out at once; row only searches attached children,
 * so rows off screen would not be found.
 */
@Config(qualifiers = "w400dp-h1400dp")
public class MenuTest extends ScreenTestBase {

    @Test
    public void productsAreListedByCategoryAndASwitchTurnsOneOffOnTheServer() throws Exception {
        ProductsActivity products = openProducts();
        // Three category headers and seven products.
        assertEquals(10, itemCount(products, R.id.recyclerViewProducts));
        String rows = screenText(products);
        // The list text is passed as the assertion message so a failure shows what was listed.
        assertTrue(rows, rows.contains("Bebidas") && rows.contains("Limonada"));

        // Turning off Limonada raises the server's count to 2, so the seed already holds one
        // disabled product.
        click(row(products, R.id.recyclerViewProducts, "Limonada").findViewById(R.id.switchProduct));

        waitUntil("the confirmation", () -> screenText(products).contains(products.getString(R.string.disabled_product_label)));
        assertEquals(2, disabledCounts().getInt("products_disabled"));
    }

    @Test
    public void aProductWithOptionsOpensThemAndAnItemSwitchesOffThenBackReloadsTheProducts() throws Exception {
        ProductsActivity products = openProducts();
        // Tapping the body of a product with options opens OptionsActivity instead of switching
        // it.
        click(row(products, R.id.recyclerViewProducts, "Café americano").findViewById(R.id.linearItemProduct));
        Intent opened = shadowOf(products).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), startedClass(opened));
        OptionsActivity options = launch(OptionsActivity.class, opened);
        // The "Tamaño" header and its two items.
        waitUntil("the options", () -> itemCount(options, R.id.recyclerViewOptions) == 3);

        // Turning off an option raises the options_disabled count to 2 in the same way.
        click(row(options, R.id.recyclerViewOptions, "Grande").findViewById(R.id.switchOption));
        waitUntil("the confirmation", () -> screenText(options).contains(options.getString(R.string.disabled_option_label)));
        assertEquals(2, disabledCounts().getInt("options_disabled"));

        // Going back sets wasUpdated in the result, and handing that result to ProductsActivity
        // makes it load its ten rows again.
        options.onBackPressed();
        assertTrue(shadowOf(options).getResultIntent().getBooleanExtra("wasUpdated", false));
        shadowOf(products).receiveResult(opened, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        waitUntil("the products again", () -> itemCount(products, R.id.recyclerViewProducts) == 10);
    }

    @Test
    public void aSwitchWithoutConnectionOrRefusedShowsItsMessage() throws Exception {
        ProductsActivity products = openProducts();
        ConnectivityManager connectivity = (ConnectivityManager) products.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline check; the later
        // server request needs it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(row(products, R.id.recyclerViewProducts, "Limonada").findViewById(R.id.switchProduct));
        waitUntil("the connection message", () -> screenText(products)
                .contains(products.getString(R.string.internet_error_message_connection_is_not_available)));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The operator removes the product meanwhile: the server refuses the change.
        JSONObject cake = new JSONObject(requestAsMaster("GET", "classes/Product?where="
                + URLEncoder.encode("{\"name\":\"Pastel de chocolate\"}", "UTF-8"), null)).getJSONArray("results").getJSONObject(0);
        requestAsMaster("DELETE", "classes/Product/" + cake.getString("objectId"), null);
        // The row is still on screen after the product was deleted, so switching it is refused by
        // the server.
        click(row(products, R.id.recyclerViewProducts, "Pastel de chocolate").findViewById(R.id.switchProduct));
        waitUntil("the refusal", () -> screenText(products).contains(products.getString(R.string.no_update_product_label)));
    }

    /**
     * Logs in, taps the disabled-items row, launches the intent it started and waits until the
     * list has rows.
     */
    private ProductsActivity openProducts() {
        MainActivity main = logInToMainScreen();
        click(main.findViewById(R.id.relativeDisabled));
        ProductsActivity products = launch(ProductsActivity.class, nextStarted(main));
        waitUntil("the menu", () -> itemCount(products, R.id.recyclerViewProducts) > 0);
        return products;
    }

    /**
     * Scans the list's attached children for one whose textViewName matches and is shown. Rows
     * without that view are skipped by the null check. Throws an AssertionError if nothing
     * matches, so a test fails at the lookup and not on a null view.
     */
    private static View row(Activity activity, int listId, String name) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowName = row.findViewById(R.id.textViewName);
            if (rowName != null && name.equals(rowName.getText().toString()) && row.isShown()) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Calls countdisabledproducts with the stored partner and location ids and returns the result
     * object holding products_disabled and options_disabled.
     */
    private JSONObject disabledCounts() throws Exception {
        HugoUserManager user = new HugoUserManager(RuntimeEnvironment.getApplication());
        return new JSONObject(callAsMaster("countdisabledproducts", "{\"partner_id\":\"" + user.getPartnerId()
                + "\",\"location_id\":\"" + user.getLocationId() + "\"}")).getJSONObject("result");
    }
}

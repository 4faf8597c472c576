/*
 * Drives the earnings screens against the seeded server earnings: today's list with its summary
 * total and rows that open the archived order detail, the pending list, and the weekly list whose
 * rows open one week's earnings. The expected amounts are fetched from the server with the master
 * key and formatted the way the screen formats them. The assertions therefore follow the seeded
 * numbers rather than fixed ones.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvelin.partner.archive.archiveorderdetail.activity.ArchiveOrderDetailActivity;
import com.selvelin.partner.earning.EarningsByWeekActivity;
import com.selvelin.partner.earning.aerning.activity.EarningActivity;
import com.selvelin.partner.managers.HugoUserManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.Locale;

@Config(qualifiers = "w400dp-h1400dp")
public class EarningsTest extends ScreenTestBase {

    /**
     * Logs the shop in with the currency its main screen stores.
     */
    @Before
    public void logInShopWithItsCurrency() {
        logInShop();
        // The stored currency Q is the symbol that the cash label and the row amounts show.
        new HugoUserManager(RuntimeEnvironment.getApplication()).setCurrency("Q");
    }

    @Test
    public void todaysEarningsAddUpAndOneOpensTheArchivedDetailOfItsOrder() throws Exception {
        // Today's earnings: the seeded ones of orders 5007 and 5008, and one more made here.
        JSONArray seeded = earnings("{\"order_id_hugo\":{\"$in\":[5007,5008]}}");
        // The summary must equal the two seeded amounts plus the 1000.25 earning added next.
        double total = seeded.getJSONObject(0).getDouble("total_partner") + seeded.getJSONObject(1).getDouble("total_partner") + 1000.25;
        // The first seeded earning is copied with its total set to 1000.25, which adds a third
        // earning to today's list.
        createCopyAsMaster("Earning", seeded.getJSONObject(0).put("total_partner", 1000.25));

        EarningActivity earnings = launch(EarningActivity.class);
        // A summary row, then one row per earning of today, the newest first.
        waitUntil("today's earnings", () -> itemCount(earnings, R.id.recycle_view) == 4);
        assertEquals(cash(total), rowText(earnings, 0, R.id.total_orders));
        // Row 1, the newest earning, is the copy, with 1000.25 shown grouped and to two decimals
        // after the symbol.
        assertEquals("Q 1,000.25", rowText(earnings, 1, R.id.total));

        click(row(earnings, R.id.recycle_view, 1));
        Intent opened = nextStarted(earnings);
        assertEquals(ArchiveOrderDetailActivity.class.getName(), startedClass(opened));
        Activity detail = launch(ArchiveOrderDetailActivity.class, opened);
        // The detail must show the order whose id the row put in the intent's order_id extra.
        waitUntil("the order", () -> text(detail, R.id.order_id).contains(String.valueOf(opened.getIntExtra("order_id", 0))));
        waitUntil("its products", () -> ((android.widget.LinearLayout) detail.findViewById(R.id.products)).getChildCount() > 0);
    }

    @Test
    public void weeklyAndPendingEarningsListTheirRowsAndAWeekOpensItsEarnings() throws Exception {
        EarningActivity earnings = launch(EarningActivity.class);

        ((RadioButton) earnings.findViewById(R.id.pending)).setChecked(true);
        waitUntil("the pending earnings", () -> itemCount(earnings, R.id.recycle_view) == 6);

        ((RadioButton) earnings.findViewById(R.id.weekly)).setChecked(true);
        waitUntil("the weeks", () -> itemCount(earnings, R.id.recycle_view) == 5);
        // The week text of row 1 is used as the week_group value to fetch that week's earnings
        // from the server.
        JSONArray ofWeek = earnings(new JSONObject().put("week_group", rowText(earnings, 1, R.id.week)).toString());
        double weekTotal = 0;
        for (int i = 0; i < ofWeek.length(); i++) {
            weekTotal += ofWeek.getJSONObject(i).getDouble("total_partner");
        }
        // The shown week total must equal the sum of total_partner over those earnings.
        assertEquals(cash(weekTotal), rowText(earnings, 1, R.id.week_total));
        click(row(earnings, R.id.recycle_view, 1));
        Intent week = nextStarted(earnings);
        assertEquals(EarningsByWeekActivity.class.getName(), startedClass(week));
        assertTrue(week.getStringExtra("week").length() > 0);
        Activity weekEarnings = launch(EarningsByWeekActivity.class, week);
        waitUntil("that week's earnings", () -> itemCount(weekEarnings, R.id.recycle_view) == 4);
    }

    /**
     * The earnings the server holds that match a query.
     */
    private static JSONArray earnings(String where) throws Exception {
        // The where clause is JSON, URL-encoded into the query string of the REST request.
        String query = "classes/Earning?where=" + URLEncoder.encode(where, "UTF-8");
        return new JSONObject(requestAsMaster("GET", query, null)).getJSONArray("results");
    }

    /**
     * An amount as the shop's currency and number symbols show it.
     */
    private static String cash(double amount) {
        // The pattern %,.2f in Locale.US adds grouping commas and two decimals, so 1234.5 becomes
        // 1,234.50, and cash_label combines that with the symbol Q.
        return RuntimeEnvironment.getApplication().getString(R.string.cash_label, "Q", String.format(Locale.US, "%,.2f", amount));
    }

    private static String rowText(Activity activity, int position, int textViewId) {
        // Reads a text view inside the row at the given position of the screen's recycle_view.
        return ((TextView) row(activity, R.id.recycle_view, position).findViewById(textViewId)).getText().toString();
    }
}

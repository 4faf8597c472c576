/*
 * Drives the archive screens against the seeded server orders: the daily list, the weekly grouping
 * whose rows open one week's orders, and the search that finds a single order and opens its
 * archived detail. Each step waits for the asynchronous load before it counts rows. A started
 * activity is not launched by the framework; the test reads the intent the previous screen sent
 * and launches the next screen with it.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvelin.partner.archive.archive.activity.ArchiveActivity;
import com.selvelin.partner.archive.archiveorderdetail.activity.ArchiveOrderDetailActivity;
import com.selvelin.partner.archive.archiveordersbyweek.activity.ArchiveOrdersByWeekActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w400dp-h1400dp")
public class ArchiveTest extends ScreenTestBase {

    @Test
    public void todaysOrdersThenWeeklyGroupsEachOpeningThatWeeksOrders() {
        logInShop();
        ArchiveActivity archive = launch(ArchiveActivity.class);
        waitUntil("today's orders", () -> itemCount(archive, R.id.recycle_view) == 10);

        ((RadioButton) archive.findViewById(R.id.weekly_rd)).setChecked(true);
        waitUntil("the weekly groups", () -> itemCount(archive, R.id.recycle_view) == 5);
        // The view_orders button of the row at position 1 starts the week screen.
        click(row(archive, R.id.recycle_view, 1).findViewById(R.id.view_orders));

        // Robolectric records the intent instead of starting the activity, so the test checks its
        // target class before launching it by hand.
        Intent week = nextStarted(archive);
        assertEquals(ArchiveOrdersByWeekActivity.class.getName(), startedClass(week));
        Activity weekOrders = launch(ArchiveOrdersByWeekActivity.class, week);
        waitUntil("that week's orders", () -> itemCount(weekOrders, R.id.recycle_view) == 4);
    }

    @Test
    public void searchFindsAnOrderWhoseRowOpensItsArchivedDetail() {
        logInShop();
        ArchiveActivity archive = launch(ArchiveActivity.class);
        click(archive.findViewById(R.id.search_btn));
        // A search with an empty field shows the prompt text on the screen.
        waitUntil("the empty-search message", () -> screenText(archive).contains(archive.getString(R.string.please_type_a_search_term)));

        ((TextView) archive.findViewById(R.id.search_input)).setText("5007");
        click(archive.findViewById(R.id.search_btn));
        waitUntil("the order found", () -> itemCount(archive, R.id.recycle_view) == 1);
        click(row(archive, R.id.recycle_view, 0).findViewById(R.id.view_order));

        Activity detail = launch(ArchiveOrderDetailActivity.class, nextStarted(archive));
        // The products container gets one child view per product, and this order has two.
        waitUntil("the products", () -> ((android.widget.LinearLayout) detail.findViewById(R.id.products)).getChildCount() == 2);
        assertTrue(text(detail, R.id.total).endsWith("77.50"));
        // 15.5 % of 77.50 goes to the platform: 12.01, leaving 65.49.
        assertTrue(text(detail, R.id.hugo_commission).contains("12.01"));
        assertTrue(text(detail, R.id.total_with_commission).endsWith("65.49"));
        assertEquals(5, itemCount(detail, R.id.recyclerView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comments_layout).getVisibility());
    }
}

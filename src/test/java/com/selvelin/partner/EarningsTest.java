package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.selvelin.partner.archive.archiveorderdetail.activity.ArchiveOrderDetailActivity;
import com.selvelin.partner.earning.EarningsByWeekActivity;
import com.selvelin.partner.earning.aerning.activity.EarningActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w400dp-h1400dp")
public class EarningsTest extends ScreenTestBase {

    @Test
    public void todaysEarningOpensTheArchivedDetailOfItsOrder() {
        logInShop();
        EarningActivity earnings = launch(EarningActivity.class);
        // A summary row, then one row per earning of today.
        waitUntil("today's earnings", () -> itemCount(earnings, R.id.recycle_view) == 3);

        click(row(earnings, R.id.recycle_view, 1));
        Intent opened = nextStarted(earnings);
        assertEquals(ArchiveOrderDetailActivity.class.getName(), startedClass(opened));
        Activity detail = launch(ArchiveOrderDetailActivity.class, opened);
        waitUntil("the order", () -> text(detail, R.id.order_id).contains(String.valueOf(opened.getIntExtra("order_id", 0))));
        waitUntil("its products", () -> ((android.widget.LinearLayout) detail.findViewById(R.id.products)).getChildCount() > 0);
    }

    @Test
    public void weeklyAndPendingEarningsListTheirRowsAndAWeekOpensItsEarnings() {
        logInShop();
        EarningActivity earnings = launch(EarningActivity.class);

        ((RadioButton) earnings.findViewById(R.id.pending)).setChecked(true);
        waitUntil("the pending earnings", () -> itemCount(earnings, R.id.recycle_view) == 6);

        ((RadioButton) earnings.findViewById(R.id.weekly)).setChecked(true);
        waitUntil("the weeks", () -> itemCount(earnings, R.id.recycle_view) == 5);
        click(row(earnings, R.id.recycle_view, 1));
        Intent week = nextStarted(earnings);
        assertEquals(EarningsByWeekActivity.class.getName(), startedClass(week));
        assertTrue(week.getStringExtra("week").length() > 0);
        Activity weekEarnings = launch(EarningsByWeekActivity.class, week);
        waitUntil("that week's earnings", () -> itemCount(weekEarnings, R.id.recycle_view) == 4);
    }
}

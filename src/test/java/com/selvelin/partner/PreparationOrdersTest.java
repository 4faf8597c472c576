/*
 * Drives the shop's main screen through its preparation-order list against freshly seeded server
 * data, checking the tab counters, the search, the slide-to-dispatch flow and the deadline labels.
 * Each test logs in through logInToMainScreen, narrows the list with search, then acts on the
 * first laid-out row's views. slide fakes one drag gesture across a row's slider, and
 * questionDialog finds the invoice question that the slide opens. Outcomes are checked on screen
 * and also on the server through order(), so steps that wait for a server answer go through
 * waitUntil before asserting.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selvelin.partner.main.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


@Config(qualifiers = "w400dp-h1400dp")
public class PreparationOrdersTest extends ScreenTestBase {

    @Test
    public void theTabsCountEachDeliveryTypeAndTheSearchFiltersByOrderNumber() {
        MainActivity main = logInToMainScreen();
        TabLayout tabs = main.findViewById(R.id.tabLayoutPreparation);
        // tabCount reads the counter text in each tab's custom view rather than the list's size:
        // the seeded data gives the first tab 3 orders and the second 1.
        assertEquals("3", tabCount(tabs, 0));
        assertEquals("1", tabCount(tabs, 1));
        // Delivery rows name their driver and offer the bill fields the partner's features ask for.
        assertTrue(rowsText(main).contains("Luis Gómez"));
        assertEquals(View.VISIBLE, firstRow(main).findViewById(R.id.linearAddDocument).getVisibility());

        // Selecting the second tab shows only its delivery type, and idle lets the adapter update
        // before its items are counted.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, itemCount(main, R.id.recycleViewOrders));
        assertTrue(rowsText(main).contains("#5005"));

        tabs.getTabAt(0).select();
        // Back on the first tab, typing 5004 leaves a single row, so the search matches on the
        // order number.
        search(main, "5004");
        assertEquals(1, itemCount(main, R.id.recycleViewOrders));
        assertTrue(rowsText(main).contains("#5004"));
    }

    @Test
    public void slidingAsksAboutTheInvoiceThenDispatchesOrDelivers() throws Exception {
        MainActivity main = logInToMainScreen();
        search(main, "5004");
        View row = firstRow(main);
        ((TextView) row.findViewById(R.id.editTextBill)).setText("F-5004");
        // The amount is typed with a decimal comma, after a lone decimal point.
        ((TextView) row.findViewById(R.id.editTextAmount)).setText(".");
        ((TextView) row.findViewById(R.id.editTextAmount)).setText("155,5");

        // The slide opens the invoice question, and Accept answers it. The driver message is read
        // with the alert kept open, so that its positive button can still be pressed.
        slide(row.findViewById(R.id.sliderDelivery));
        click(questionDialog().findViewById(R.id.buttonAccept));
        assertEquals(main.getString(R.string.order_delivered_driver_msg), dialogMessageKeepOpen());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The row leaves the list only after the server call returns. The order then holds status
        // OD and the typed bill number, and the amount typed as "155,5" is stored as 155.5.
        waitUntil("the order dispatched", () -> itemCount(main, R.id.recycleViewOrders) == 0);
        JSONObject order = order(5004);
        assertEquals("OD", order.getString("order_status"));
        assertEquals("F-5004", order.getString("partner_document"));
        assertEquals(155.5, order.getDouble("partner_document_amount"), 0);
        assertTrue(order.getBoolean("invoices_issued"));

        // A takeout order is handed to its client instead.
        ((TabLayout) main.findViewById(R.id.tabLayoutPreparation)).getTabAt(1).select();
        search(main, "5005");
        row = firstRow(main);
        ((TextView) row.findViewById(R.id.editTextBill)).setText("F-5005");
        ((TextView) row.findViewById(R.id.editTextAmount)).setText("42");
        slide(row.findViewById(R.id.sliderTakeout));
        // Answering the takeout question with Cancel still delivers the order, to the client
        // message and status ODE.
        click(questionDialog().findViewById(R.id.buttonCancel));
        assertEquals(main.getString(R.string.order_delivered_client_msg), dialogMessageKeepOpen());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the order delivered", () -> itemCount(main, R.id.recycleViewOrders) == 0);
        assertEquals("ODE", order(5005).getString("order_status"));
    }

    @Test
    public void aMissingBillOrAStatusChangedMeanwhileStopsTheDispatch() throws Exception {
        MainActivity main = logInToMainScreen();
        search(main, "5004");
        View row = firstRow(main);

        // With no bill number typed, the slide shows the bill-number message. dialogMessage
        // dismisses it, the invoice question is cancelled, and the order stays OP.
        slide(row.findViewById(R.id.sliderDelivery));
        assertEquals(main.getString(R.string.num_bill_message), dialogMessage());
        click(questionDialog().findViewById(R.id.buttonCancel));
        assertEquals("OP", order(5004).getString("order_status"));

        ((TextView) row.findViewById(R.id.editTextBill)).setText("F-5004");
        slide(row.findViewById(R.id.sliderDelivery));
        // With a bill number but no amount, the same slide stops at the amount message instead.
        assertEquals(main.getString(R.string.bill_amount_message), dialogMessage());
        click(questionDialog().findViewById(R.id.buttonCancel));

        ((TextView) row.findViewById(R.id.editTextAmount)).setText("155");
        // The order is marked delivered on the server behind the screen's back, so the dispatch is
        // refused with the already-shipped message.
        callAsMaster("orderdelivered", "{\"order_id\":\"" + orderObjectId(5004) + "\"}");
        slide(row.findViewById(R.id.sliderDelivery));
        click(questionDialog().findViewById(R.id.buttonCancel));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.error_order_was_shipped), dialogMessage());
    }

    @Test
    public void aDeadlineMoreThanAnHourAwayCountsAllItsMinutes() throws Exception {
        // Accepted for 60 minutes, then given 15 more by an accepted panic.
        callAsMaster("orderaccepted", "{\"order_id\":\"" + orderObjectId(5001) + "\",\"delivered_time_id\":5}");
        // Panic mode with a delay of 15 is set directly on the server object before the login, so
        // the screen loads the order with it.
        requestAsMaster("PUT", "classes/Order/" + orderObjectId(5001), "{\"panic_mode\":true,\"panic_mode_delay\":15}");
        MainActivity main = logInToMainScreen();
        search(main, "5001");
        View row = firstRow(main);

        // The end label counts all 75 minutes rather than wrapping at the hour.
        assertEquals(main.getString(R.string.order_time_label, "75"), ((TextView) row.findViewById(R.id.textViewEndTime)).getText().toString());
        // 75 minutes when accepted within the same second, else 74.
        waitUntil("the minutes left", () -> ((TextView) row.findViewById(R.id.textViewStartTime)).getText().toString().matches("7[45] min"));
    }

    /**
     * Setting the text triggers the list filter, and idle lets the filtered list reach the adapter
     * before the caller reads it.
     */
    private static void search(MainActivity main, String orderNumber) {
        ((TextView) main.findViewById(R.id.editTextSearch)).setText(orderNumber);
        idle();
    }

    private static View firstRow(MainActivity main) {
        return row(main, R.id.recycleViewOrders, 0);
    }

    /**
     * Joins the text of every visible view in the list, one per line; collectText skips hidden
     * views and their children.
     */
    private static String rowsText(MainActivity main) {
        StringBuilder text = new StringBuilder();
        collectText(main.findViewById(R.id.recycleViewOrders), text);
        return text.toString();
    }

    private static String tabCount(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.textViewTotalOrders)).getText().toString();
    }

    /**
     * Presses 10 px from the left edge at mid height, moves to the full width and releases there,
     * all with the same down time so the slider sees one gesture. idle then runs whatever the
     * release posted.
     */
    private static void slide(View slider) {
        int y = slider.getHeight() / 2;
        long start = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
        idle();
    }

    /**
     * The "was the invoice issued?" question every slide opens.
     */
    private static Dialog questionDialog() {
        // The first still-showing dialog that has a cancel button counts as the question. Alerts
        // without that view are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.buttonCancel) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no invoice question");
    }
}

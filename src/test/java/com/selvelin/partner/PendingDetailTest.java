/*
 * Checks the pending order detail screen. It covers accepting with a delivery time, marking an
 * order ready without one, opening the reject screen, and an order that the server has already
 * rejected. Each test reads the order's status on the server afterwards. waitForDeliveredTimes
 * waits for the time choices to load, and preparationTakeout reads the count in the second tab.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.order.pendingdetail.activity.PendingDetailActivity;
import com.selvelin.partner.order.rejectorder.activity.RejectOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PendingDetailTest extends ScreenTestBase {

    @Test
    public void acceptingWithADeliveryTimeMovesTheOrderToPreparation() throws Exception {
        MainActivity main = logInToMainScreen();
        RecyclerView list = main.findViewById(R.id.recycle_view);
        // Position 1 is the second pending order, which is then opened through its look-order
        // button.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.buttonLookOrder));
        Intent opened = nextStarted(main);
        PendingDetailActivity detail = launch(PendingDetailActivity.class, opened);
        // The detail intent carries the order number as an int extra; 0 stands for no extra.
        int orderId = opened.getIntExtra("order_id", 0);

        RadioGroup times = waitForDeliveredTimes(detail);
        // Five delivery times are offered.
        assertEquals(5, times.getChildCount());
        waitUntil("the products", () -> ((LinearLayout) detail.findViewById(R.id.products)).getChildCount() > 0);
        assertTrue(screenText(detail).contains("#" + orderId));

        ((RadioButton) times.getChildAt(1)).setChecked(true);
        click(detail.findViewById(R.id.buttonAccept));
        assertEquals(detail.getString(R.string.order_accepted_message), dialogMessageKeepOpen());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // After the dialog is confirmed, the screen finishes with RESULT_OK and the order is "OP"
        // on the server.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        assertEquals("OP", orderStatus(orderId));
        // Passing the result to the main screen reloads it: 1 pending order is left, and the
        // in-preparation tabs together hold 5, the three delivery orders plus the takeout tab's
        // count.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, new Intent());
        waitUntil("the order in preparation", () -> itemCount(main, R.id.recycle_view) == 1
                && itemCount(main, R.id.recycleViewOrders) + preparationTakeout(main) == 5);
    }

    @Test
    public void readyNeedsNoTimeButAcceptingDoesAndRejectOpensTheRejectScreen() throws Exception {
        logInShop();
        // The detail screen is opened straight from an order intent for 5002, without going
        // through the main screen.
        PendingDetailActivity detail = launch(PendingDetailActivity.class, orderIntent(PendingDetailActivity.class, 5002));
        waitForDeliveredTimes(detail);

        click(detail.findViewById(R.id.buttonAccept));
        assertEquals(detail.getString(R.string.select_delivered_time_required), ShadowToast.getTextOfLatestToast());

        click(detail.findViewById(R.id.buttonReject));
        Intent reject = shadowOf(detail).getNextStartedActivity();
        assertEquals(RejectOrderActivity.class.getName(), startedClass(reject));
        assertEquals(5002, reject.getIntExtra("order_id", 0));

        // Ready needs no delivery time; it finishes the screen with RESULT_OK and leaves the order
        // at "ORD".
        click(detail.findViewById(R.id.buttonReady));
        waitUntil("the screen to close", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("ORD", orderStatus(5002));
    }

    @Test
    public void anOrderTakenMeanwhileShowsItsStatusAndCloses() throws Exception {
        logInShop();
        PendingDetailActivity detail = launch(PendingDetailActivity.class, orderIntent(PendingDetailActivity.class, 5001));
        RadioGroup times = waitForDeliveredTimes(detail);
        // Order 5001 is rejected on the server after the screen loaded, so the screen still offers
        // accepting.
        callAsMaster("orderrejected", "{\"order_id\":\"" + orderObjectId(5001) + "\",\"reason\":\"closed\",\"log\":\"\"}");

        ((RadioButton) times.getChildAt(0)).setChecked(true);
        click(detail.findViewById(R.id.buttonAccept));

        // The accept attempt reports the rejection; confirming closes the screen, and the status
        // stays "OR".
        assertEquals(detail.getString(R.string.error_order_was_rejected_ow), dialogMessageKeepOpen());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        assertEquals("OR", orderStatus(5001));
    }

    /**
     * Returns the group only once it has choices, so callers can check or select them right away.
     */
    private static RadioGroup waitForDeliveredTimes(PendingDetailActivity detail) {
        RadioGroup times = detail.findViewById(R.id.radioGroupDeliveredTimes);
        waitUntil("the delivery times", () -> times.getChildCount() > 0);
        return times;
    }

    /**
     * Reads the count in the custom view of the tab at index 1, which holds the takeout orders.
     * Throws NumberFormatException if the label is not a plain number.
     */
    private static int preparationTakeout(MainActivity main) {
        // The in-preparation list shows one delivery type at a time; the takeout tab holds the rest.
        return Integer.parseInt(((android.widget.TextView) ((com.google.android.material.tabs.TabLayout)
                main.findViewById(R.id.tabLayoutPreparation)).getTabAt(1).getCustomView()
                .findViewById(R.id.textViewTotalOrders)).getText().toString());
    }
}

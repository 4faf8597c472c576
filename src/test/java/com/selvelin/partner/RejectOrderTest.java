/*
 * Exercises the reject-order screen for seeded order 5001. Confirming a chosen server-loaded
 * reason rejects the order with RESULT_OK. With no reason chosen a toast is shown, and an order
 * accepted meanwhile gives an error. An OrderCanceledEvent posted on the bus leads to a help call
 * request. The reasons arrive from the server, so waitForReasons polls until the radio group has
 * children.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.order.rejectorder.activity.RejectOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RejectOrderTest extends ScreenTestBase {

    @Test
    public void rejectingWithAServerReasonRejectsTheOrder() throws Exception {
        logInShop();
        RejectOrderActivity reject = launch(RejectOrderActivity.class, orderIntent(RejectOrderActivity.class, 5001));
        RadioGroup reasons = waitForReasons(reject);
        // The seeded data gives four reasons, one radio button each.
        assertEquals(4, reasons.getChildCount());

        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        click(reject.findViewById(R.id.reject_order));
        assertEquals(reject.getString(R.string.revoke_order_msg), dialogMessageKeepOpen());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        waitUntil("the screen to close", reject::isFinishing);
        // The screen finishes with RESULT_OK, and the server now holds status OR.
        assertEquals(Activity.RESULT_OK, shadowOf(reject).getResultCode());
        assertEquals("OR", orderStatus(5001));
    }

    @Test
    public void noReasonOrAnOrderAlreadyTakenShowTheirMessages() throws Exception {
        logInShop();
        RejectOrderActivity reject = launch(RejectOrderActivity.class, orderIntent(RejectOrderActivity.class, 5001));
        RadioGroup reasons = waitForReasons(reject);

        click(reject.findViewById(R.id.reject_order));
        assertEquals(reject.getString(R.string.select_option_required), ShadowToast.getTextOfLatestToast());

        // The server accepts the order after the screen has loaded. The reject is then refused
        // with the preparation message, and the order stays OP.
        callAsMaster("orderaccepted", "{\"order_id\":\"" + orderObjectId(5001) + "\",\"delivered_time_id\":1}");
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        click(reject.findViewById(R.id.reject_order));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(reject.getString(R.string.error_order_was_preparation_reject), dialogMessage());
        assertEquals("OP", orderStatus(5001));
    }

    @Test
    public void theHelpCallOnACancelledOrderShowsItsResult() throws Exception {
        logInShop();
        RejectOrderActivity reject = launch(RejectOrderActivity.class, orderIntent(RejectOrderActivity.class, 5001));

        // An event for a different order, 5009, still opens the dialog. Its positive button stores
        // a call request of type order.
        EventBus.getDefault().post(new OrderCanceledEvent(orderObjectId(5009), 5009));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(reject.getString(R.string.call_request_contact_success), dialogMessage());
        assertTrue(requestAsMaster("GET", "classes/Call_request", null).contains("\"request_type\":\"order\""));
    }

    /**
     * The group starts empty, and children appear only once the server's reasons are loaded.
     */
    private static RadioGroup waitForReasons(RejectOrderActivity reject) {
        RadioGroup reasons = reject.findViewById(R.id.reject_order_reasons);
        waitUntil("the reasons", () -> reasons.getChildCount() > 0);
        return reasons;
    }
}

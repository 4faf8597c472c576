/*
 * Turns a push broadcast into a call to AlarmManagerService. It reads the notificationType extra,
 * maps it to an action string on an intent aimed at that service, copies across the extras that
 * type needs, and starts the service by sending a PendingIntent. Unrecognised types still send the
 * intent, but with no action set.
 */
package com.selvelin.partner.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvelin.partner.services.AlarmManagerService;

public class PushyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = null;
        try {

            Intent service = new Intent(context, AlarmManagerService.class);

            // A String switch needs a non-null value. If notificationType is missing, the switch
            // throws NullPointerException, and it escapes onReceive because only CanceledException
            // is caught.
            switch (intent.getStringExtra("notificationType")) {
                case "order_received":
                    action = "com.selvelin.partner.action.orderreceived";
                    service.setAction(action);
                    // orderId is read as an int and becomes 0 when the extra is absent or not an
                    // int.
                    service.putExtra("orderId", intent.getIntExtra("orderId", 0));
                    break;
                case "order_ready":
                    action = "com.selvelin.partner.action.orderready";
                    service.setAction(action);
                    break;
                case "driver_assigned":
                    action = "com.selvelin.partner.action.driverassigned";
                    service.setAction(action);
                    break;
                case "release_driver":
                    action = "com.selvelin.partner.action.driverunassigned";
                    service.setAction(action);
                    break;
                case "driver_near":
                    action = "com.selvelin.partner.action.drivernear";
                    service.setAction(action);
                    break;
                // Only this type and general_notification forward title and content. This type
                // also forwards objectId and orderId for the cancelled order.
                case "order_canceled":
                    action = "com.selvelin.partner.action.ordercanceled";
                    service.setAction(action);
                    service.putExtra("title", intent.getStringExtra("title"));
                    service.putExtra("content", intent.getStringExtra("content"));
                    service.putExtra("objectId", intent.getStringExtra("objectId"));
                    service.putExtra("orderId", intent.getIntExtra("orderId", 0));
                    break;
                case "order_in_op":
                    action = "com.selvelin.partner.action.orderinop";
                    service.setAction(action);
                    break;
                case "order_in_ode":
                    action = "com.selvelin.partner.action.orderinode";
                    service.setAction(action);
                    break;
                case "order_reassigned":
                    action = "com.selvelin.partner.action.orderreassigned";
                    service.setAction(action);
                    break;
                case "update_app":
                    action = "com.selvelin.partner.action.updateapp";
                    service.setAction(action);
                    break;
                case "general_notification":
                    action = "com.selvelin.partner.action.notification";
                    service.setAction(action);
                    service.putExtra("title", intent.getStringExtra("title"));
                    service.putExtra("content", intent.getStringExtra("content"));
                    break;
                case "pushy_test":
                    action = "com.selvelin.partner.action.testpushy";
                    service.setAction(action);
                    break;
                // For an unknown type the service intent keeps no action and is still sent below.
                default:
                    break;
            }

            // Request code 0 is shared by every notification type, so each push updates the
            // extras of the one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
            // send throws CanceledException if the PendingIntent has been cancelled; that case is
            // only printed.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}

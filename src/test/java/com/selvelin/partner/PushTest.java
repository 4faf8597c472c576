/*
 * Sends push payloads as broadcasts to the app and checks what each notificationType leads to. A
 * new order starts the player service and posts a notification that opens the main screen. Cancel
 * and driver pushes post EventBus events, an update or general push posts a notification, and an
 * unknown type does nothing. push() is the shared path: it broadcasts, takes the service intent
 * the receiver started, and runs that AlarmManagerService through Robolectric. notification()
 * always reads the notification posted under id 2.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selvelin.partner.activities.UpdateActivity;
import com.selvelin.partner.events.DriverAssignedEvent;
import com.selvelin.partner.events.DriverNearEvent;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.services.AlarmManagerService;
import com.selvelin.partner.services.PlayerManagerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

public class PushTest extends ScreenTestBase {

    /**
     * The application whose started services and notification manager every assertion reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewOrderRingsTheAlarmNotifiesAndReloadsTheMainScreen() throws Exception {
        MainActivity main = logInToMainScreen();
        // The server accepts order 5001 before the push, so the reload that follows can be
        // recognised by the list's new count of 1.
        callAsMaster("orderaccepted", "{\"order_id\":\"" + orderObjectId(5001) + "\",\"delivered_time_id\":1}");
        // Clears the services started during login, so nextStartedService returns the one the
        // alarm service starts.
        shadowOf(app).clearStartedServices();

        ServiceController<AlarmManagerService> alarmService =
                push(new Intent().putExtra("notificationType", "order_received").putExtra("orderId", 5003));

        assertEquals(PlayerManagerService.class.getName(), nextStartedService());
        Notification notification = notification();
        assertEquals(app.getString(R.string.new_order), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The lists reload only when the server answers on another thread, hence the wait.
        waitUntil("the lists reloaded", () -> itemCount(main, R.id.recycle_view) == 1);

        // Stopping the service gives the device its lock screen back.
        alarmService.destroy();
        assertTrue(BackgroundJobsTest.keyguardEnabled(app));
    }

    @Test
    public void eachOtherPushReachesItsScreensOrNotification() {
        EventLog subscriber = new EventLog();
        List<Object> events = subscriber.events;
        // The subscriber is registered before the pushes and unregistered in finally, so it never
        // stays on the default bus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            push(new Intent().putExtra("notificationType", "order_canceled").putExtra("objectId", "abc").putExtra("orderId", 5009));
            push(new Intent().putExtra("notificationType", "order_canceled").putExtra("objectId", "def").putExtra("orderId", 5010));
            push(new Intent().putExtra("notificationType", "driver_assigned"));
            push(new Intent().putExtra("notificationType", "release_driver"));
            push(new Intent().putExtra("notificationType", "driver_near"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // Five pushes give five events, in push order. Both the driver_assigned and the
        // release_driver pushes arrive as DriverAssignedEvent.
        assertEquals(5, events.size());
        assertEquals(5009, ((OrderCanceledEvent) events.get(0)).getOrderId());
        assertEquals(5010, ((OrderCanceledEvent) events.get(1)).getOrderId());
        assertEquals("def", ((OrderCanceledEvent) events.get(1)).getObjectId());
        assertTrue(events.get(2) instanceof DriverAssignedEvent && events.get(3) instanceof DriverAssignedEvent);
        assertTrue(events.get(4) instanceof DriverNearEvent);

        // The update push's notification opens the update screen, read from the saved intent of
        // its content PendingIntent.
        push(new Intent().putExtra("notificationType", "update_app"));
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());

        push(new Intent().putExtra("notificationType", "general_notification").putExtra("title", "Notice").putExtra("content", "Closing early today"));
        assertEquals("Closing early today", notification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anUnknownTypeDoesNothing() {
        // The receiver still starts the alarm service, which is what push() asserts, but no
        // further service or notification follows.
        push(new Intent().putExtra("notificationType", "something_else"));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * Records the events the pushes post.
     */
    public static class EventLog {
        /**
         * Filled in posting order; EventBus picks the on method whose parameter type matches the
         * posted event.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(OrderCanceledEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(DriverAssignedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(DriverNearEvent event) {
            events.add(event);
        }
    }

    /**
     * Delivers a push as the push SDK does, a broadcast with the payload as extras, then runs the
     * service the receiver starts, as Android would.
     */
    private ServiceController<AlarmManagerService> push(Intent payload) {
        // The action is set to the push SDK's, and the package is limited to the app's own so that
        // only its receiver gets the broadcast.
        app.sendBroadcast(payload.setAction("pushy.me").setPackage(app.getPackageName()));
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        // Fails the test unless the receiver started AlarmManagerService.
        assertEquals(AlarmManagerService.class.getName(), service.getComponent().getClassName());
        ServiceController<AlarmManagerService> controller =
                Robolectric.buildService(AlarmManagerService.class, service).create().startCommand(0, 1);
        idle();
        return controller;
    }

    private String nextStartedService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private Notification notification() {
        // Reads id 2, so a later push's notification is the one seen under the same id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }
}

/*
 * Exercises the background paths for new orders. The push service rings and opens the main screen
 * when the app is hidden, and posts a pending-orders event when it is visible. A server count of
 * no pending orders keeps a push silent. The main screen's backup alarm counts the waiting orders
 * and rings, and going back stops the ringing. The foreground state is faked through the
 * importance of the single running process, and each service is run by a Robolectric controller
 * instead of by the system.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.selvelin.partner.activities.AccountActivity;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.services.AlarmBackupService;
import com.selvelin.partner.services.PlayerManagerService;
import com.selvelin.partner.services.PushyManagerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BackgroundJobsTest extends ScreenTestBase {

    /**
     * The test application, whose shadow records the services and activities started or stopped.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushedOrderWithTheAppHiddenRingsAndOpensTheMainScreenElseItTellsTheScreens() {
        logInShop();
        inForeground(false);

        // handleIntent runs the service's work synchronously on the test thread, so its effects
        // can be checked on the next line.
        Robolectric.buildIntentService(PushyManagerService.class, orderReceived()).handleIntent();
        assertEquals(PlayerManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The screen is kept awake for ten minutes at most.
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wake.isHeld());
        // Moving the main looper's clock just past ten minutes ends the timed hold of the wake
        // lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertFalse(wake.isHeld());

        inForeground(true);
        // The recorder is registered only around the foreground push, and it is unregistered in
        // finally so a failing push leaves no subscriber on the process-wide default bus.
        PendingEvents pending = new PendingEvents();
        EventBus.getDefault().register(pending);
        try {
            Robolectric.buildIntentService(PushyManagerService.class, orderReceived()).handleIntent();
        } finally {
            EventBus.getDefault().unregister(pending);
        }
        assertEquals(1, pending.events.size());
    }

    @Test
    public void aPushedOrderStaysSilentOnlyWhenTheServerCountsNoPendingOrders() throws Exception {
        logInShop();
        inForeground(false);
        // Accepting these two orders as master is what leaves the server with no pending orders,
        // so the next push starts neither a service nor an activity.
        callAsMaster("orderaccepted", "{\"order_id\":\"" + orderObjectId(5001) + "\",\"delivered_time_id\":1}");
        callAsMaster("orderaccepted", "{\"order_id\":\"" + orderObjectId(5002) + "\",\"delivered_time_id\":1}");

        Robolectric.buildIntentService(PushyManagerService.class, orderReceived()).handleIntent();

        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A count that fails, here on a session the server no longer knows, still rings.
        callAsMaster("seed", "{}");
        Robolectric.buildIntentService(PushyManagerService.class, orderReceived()).handleIntent();
        assertEquals(PlayerManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theMainScreensBackupPollCountsTheWaitingOrdersAndRingsAndBackStopsTheAlarm() throws Exception {
        MainActivity main = logInToMainScreen();
        // A copy of order 5001 under the new order id 5100 adds one more waiting order on the
        // server.
        createCopyAsMaster("Order", order(5001).put("order_id", 5100));
        inForeground(true);
        // The services started during login are cleared, so the next started service read is the
        // one the alarm asks for.
        shadowOf(app).clearStartedServices();

        // The host fires the alarm the main screen scheduled, then starts the service it asks for.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(AlarmBackupService.class.getName(), job.getComponent().getClassName());
        // The service is created and started by hand with the intent the alarm produced, as the
        // system would do.
        Robolectric.buildService(AlarmBackupService.class, job).create().startCommand(0, 1);

        waitUntil("the three waiting orders counted", () -> "3".equals(text(main, R.id.textViewTotalOrders)));
        assertEquals(PlayerManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(keyguardEnabled(app));

        AccountActivity account = launch(AccountActivity.class);
        // Leaving the account screen with back is the step that must stop the ringing service.
        account.onBackPressed();
        assertEquals(PlayerManagerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Whether the lock screen is enabled, as every keyguard lock of the app sees it.
     */
    static boolean keyguardEnabled(Application app) {
        return shadowOf(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test")).isEnabled();
    }

    private Intent orderReceived() {
        // The notificationType extra set to order_received is the message kind the push service
        // handles in these tests.
        return new Intent(app, PushyManagerService.class).putExtra("notificationType", "order_received");
    }

    private void inForeground(boolean visible) {
        // A single process entry with the app's package name is what the foreground check sees,
        // with pid 1 and no package list.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = visible ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * Records the pending-orders events.
     */
    public static class PendingEvents {
        /**
         * Subscribe in its default posting mode delivers on the posting thread, so the events
         * arrive during handleIntent itself.
         */
        final List<PendingOrdersEvent> events = new ArrayList<>();

        @Subscribe
        public void on(PendingOrdersEvent event) {
            events.add(event);
        }
    }
}

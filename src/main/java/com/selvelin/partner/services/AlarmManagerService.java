package com.selvelin.partner.services;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.selvelin.partner.R;
import com.selvelin.partner.activities.UpdateActivity;
import com.selvelin.partner.events.DriverAssignedEvent;
import com.selvelin.partner.events.DriverNearEvent;
import com.selvelin.partner.events.OrderCanceledEvent;
import com.selvelin.partner.events.OrderStatusEvent;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoActivityManager;
import com.selvelin.partner.receivers.PushyReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * Class Service event's controller
 */
public class AlarmManagerService extends Service {

    /**
     * Id of the foreground notification. notifyPartnerByPush posts with id 2 so it does not
     * replace it.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Each action string selects one branch in onStartCommand, so senders must use these exact
     * values.
     */
    public static final String START_FOREGROUND_ACTION = "com.selvelin.partner.action.startforeground";
    public static final String STOP_FOREGROUND_ACTION = "com.selvelin.partner.action.stopforeground";
    public static final String UPDATE_APP_ACTION = "com.selvelin.partner.action.updateapp";
    public static final String ORDER_RECEIVED_ACTION = "com.selvelin.partner.action.orderreceived";
    public static final String ORDER_IN_OP_ACTION = "com.selvelin.partner.action.orderinop";
    public static final String ORDER_IN_ODE_ACTION = "com.selvelin.partner.action.orderinode";
    public static final String ORDER_REASSIGNED_ACTION = "com.selvelin.partner.action.orderreassigned";
    public static final String GENERAL_NOTIFICATION_ACTION = "com.selvelin.partner.action.notification";
    public static final String DRIVER_ASSIGNED_ACTION = "com.selvelin.partner.action.driverassigned";
    public static final String DRIVER_UNASSIGNED_ACTION = "com.selvelin.partner.action.driverunassigned";
    public static final String DRIVER_NEAR_ACTION = "com.selvelin.partner.action.drivernear";
    public static final String ORDER_READY_ACTION = "com.selvelin.partner.action.orderready";
    public static final String ORDER_CANCELED_ACTION = "com.selvelin.partner.action.ordercanceled";
    public static final String TEST_ACTION = "com.selvelin.partner.action.testpushy";
    private HugoActivityManager hugoActivityManager;
    private KeyguardManager.KeyguardLock lock;
    private PowerManager.WakeLock wake;
    /**
     * Created once in the constructor, so onCreate registers and onDestroy unregisters the same
     * instance.
     */
    private final PushyReceiver pushyReceiver;

    public AlarmManagerService() {
        this.pushyReceiver = new PushyReceiver();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // initialize hugo activity manager
        hugoActivityManager = new HugoActivityManager(this.getApplicationContext());

        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (km != null) lock = km.newKeyguardLock("keyguard");

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null)
            wake = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Partner:TAG");

        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // The receiver lives as long as the service and is unregistered in onDestroy.
        registerReceiver(pushyReceiver, filter);
    }

    /**
     * The system calls this method when another component, such as an activity,
     * requests that the service be started, by calling {@link Context#startService(Intent)}.
     * The action of the passed {@link Intent} selects the event to dispatch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // set running service on true
        // independent of the activity visibility
        hugoActivityManager.setIsServiceRunning(true);

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        createNotificationChannel();

        // Any exception from a branch is printed and swallowed, so START_STICKY is still returned.
        // When the system restarts the sticky service with a null intent, it starts in the
        // foreground again.
        if (intent == null) intent = new Intent(START_FOREGROUND_ACTION);
        try {
            // decouple event message into main application components
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case AlarmManagerService.START_FOREGROUND_ACTION:
                        showNotification(this.getApplicationContext());
                        break;
                    // This is the only branch that passes sound = true, so a new order alone plays
                    // the alarm and wakes the device.
                    case AlarmManagerService.ORDER_RECEIVED_ACTION:

                        // post event to update status order received
                        EventBus.getDefault()
                                .post(new OrderStatusEvent(1));

                        // notify user
                        processNotification(this,
                                MainActivity.class,
                                getString(R.string.new_order),
                                true);
                        break;
                    // An app update is announced without sound and opens UpdateActivity.
                    case AlarmManagerService.UPDATE_APP_ACTION:

                        // notify user
                        processNotification(
                                this,
                                UpdateActivity.class,
                                getString(R.string.new_update_app),
                                false);
                        break;
                    case GENERAL_NOTIFICATION_ACTION:

                        // notify user
                        processNotification(
                                this,
                                MainActivity.class,
                                intent.getStringExtra("content"), false);
                        break;
                    // OP and reassigned both post status 1, the same as a received order; ODE
                    // posts 2.
                    case AlarmManagerService.ORDER_IN_OP_ACTION:
                    case AlarmManagerService.ORDER_REASSIGNED_ACTION:

                        // post event to update status order in position
                        EventBus.getDefault()
                                .post(new OrderStatusEvent(1));
                        break;
                    case AlarmManagerService.ORDER_IN_ODE_ACTION:
                        EventBus.getDefault()
                                .post(new OrderStatusEvent(2));
                        break;
                    case AlarmManagerService.DRIVER_ASSIGNED_ACTION:
                    case AlarmManagerService.DRIVER_UNASSIGNED_ACTION:

                        // post event to update driver assigned
                        EventBus.getDefault()
                                .post(new DriverAssignedEvent());
                        break;
                    case AlarmManagerService.DRIVER_NEAR_ACTION:

                        // post event to update driver near
                        EventBus.getDefault()
                                .post(new DriverNearEvent());
                        break;
                    // A missing "orderId" extra arrives as 0.
                    case AlarmManagerService.ORDER_CANCELED_ACTION:

                        // post event to update order canceled
                        EventBus.getDefault()
                                .post(
                                        new OrderCanceledEvent(
                                                intent.getStringExtra("objectId"),
                                                intent.getIntExtra("orderId", 0)));
                        break;
                    // The foreground notification is removed before the service stops itself.
                    // onDestroy then clears the running flag and unregisters the receiver.
                    case AlarmManagerService.STOP_FOREGROUND_ACTION:
                        stopForeground(true);
                        stopSelf();
                        break;
                    // The test push plays the looping alarm and wakes the device, but posts no
                    // notification.
                    case AlarmManagerService.TEST_ACTION:

                        // play notification sound
                        startService(new Intent(this
                                .getApplicationContext(), PlayerManagerService.class));

                        // unlock and wake up device
                        unlockScreen();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    /**
     * Only the flag is cleared when the task is removed; the service itself is not stopped here.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // set running service on false
        // independent of the activity visibility
        hugoActivityManager.setIsServiceRunning(false);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {

        // set running service on false
        // independent of the activity visibility
        hugoActivityManager.setIsServiceRunning(false);

        unregisterReceiver(pushyReceiver);
        // The keyguard disabled for an order or a test push is enabled again.
        if (lock != null) lock.reenableKeyguard();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }

    /**
     * Show the foreground notification that keeps the service running
     */
    private void showNotification(Context ctx) {

        // "driver_channel" must match the id created in createNotificationChannel. From API 26 on,
        // the channel's settings take over from the sound, vibration and lights set here. Vibrate
        // pattern: 0 ms delay, 400 on, 250 off, 400 on.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(ctx, "driver_channel")
                        .setSmallIcon(R.drawable.ic_track_orders)
                        .setContentTitle("Hugo")
                        .setContentText(ctx.getString(R.string.espera))
                        .setLights(Color.RED, 1000, 1000)
                        .setVibrate(new long[]{0, 400, 250, 400})
                        .setColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                        .setSound(RingtoneManager.getDefaultUri
                                (RingtoneManager.TYPE_NOTIFICATION));

        // intent to open the app to current activity
        Intent openUIIntent = new Intent(this, MainActivity.class);
        // Request code 0 with no flags, so a later request for the same intent gets the existing
        // PendingIntent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, openUIIntent, 0);
        builder.setContentIntent(pendingIntent);

        // start foreground
        startForeground(AlarmManagerService.NOTIFICATION_ID, builder.build());
    }

    /**
     * Create the NotificationChannel, but only on API 26+ because
     * the NotificationChannel class is new and not in the support library
     */
    private void createNotificationChannel() {
        // Runs on every start command. Creating a channel that already exists only updates its
        // name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);

            NotificationChannel channel =
                    new NotificationChannel
                            ("driver_channel",
                                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);

            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Below Android 10 this opens activityClass directly; from API 29 it posts a tappable notification
     * instead. CLEAR_TASK replaces any existing task of that activity. With sound, the alarm and
     * screen wake happen first, even when only a notification follows.
     */
    private void processNotification(Context context, Class activityClass, String content, Boolean sound) {

        Intent intent = new Intent(this, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (sound) {
            // play alarm sound
            startService(new Intent(this
                    .getApplicationContext(), PlayerManagerService.class));

            // unlock device
            unlockScreen();
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // background activity starts are restricted, notify instead
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyPartnerByPush(context, pendingIntent, content);
        } else {
            this.startActivity(intent);
        }
    }

    private void notifyPartnerByPush(Context context, PendingIntent pendingIntent,
                                     String message) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "driver_channel")
                        .setSmallIcon(R.drawable.ic_baseline_store)
                        .setContentTitle("hugo")
                        .setContentText(message)
                        .setLights(Color.RED, 1000, 1000)
                        .setVibrate(new long[]{0, 400, 250, 400})
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSound(RingtoneManager.getDefaultUri
                                (RingtoneManager.TYPE_NOTIFICATION));

        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Id 2 keeps these alerts apart from the foreground notification; each new alert
            // replaces the previous one, and auto-cancel dismisses it on tap.
            manager.notify(2, builder.build());
        }
    }

    private void unlockScreen() {
        lock.disableKeyguard();
        // Same 10-minute wake lock cap as in AlarmBackupService.
        wake.acquire(600000);
    }
}

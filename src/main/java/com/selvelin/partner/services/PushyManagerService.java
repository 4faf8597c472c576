package com.selvelin.partner.services;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.UpdateActivity;
import com.selvelin.partner.common.HugoPreference;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.events.PendingOrdersEvent;
import com.selvelin.partner.launcher.activity.LauncherActivity;
import com.selvelin.partner.main.activity.MainActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Class service to receive push notification device offline/online
 */
public class PushyManagerService extends IntentService {

    private static final String TAG = "pushyNotification";

    private KeyguardManager.KeyguardLock lock;

    public PushyManagerService() {
        super(PushyManagerService.class.getSimpleName());
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a worker thread that
     * runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to the same IntentService,
     * but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself, so you should not call
     * {@link #stopSelf}.
     *
     * @param intent The value passed to {@link Context#startService(Intent)}. This may be null if
     *               the service is being restarted after its process has gone away;
     *               see {@link android.app.Service#onStartCommand} for details.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            String notificationType = intent.getStringExtra("notificationType");
            // Empty strings rather than null, so the isEmpty checks below never see null.
            String content = "";
            String title = "";
            boolean showNotification = false;
            Intent notificationIntent = null;

            // Ensures the channel exists before any notification is posted.
            createNotificationChannel(this);

            if (notificationType != null) {

                Log.d(TAG, "********************");
                Log.d(TAG, "Tipo de notificacion " + notificationType);

                // An unknown type leaves showNotification false and notificationIntent null, so
                // only the screen is unlocked. The same happens for a general notification lacking
                // title or content.
                switch (notificationType) {
                    case "order_received":
                        showNotification = false;
                        notificationIntent =
                                new Intent(this, MainActivity.class);
                        break;
                    case "update_app":
                        showNotification = false;
                        notificationIntent =
                                new Intent(this, UpdateActivity.class);
                        break;
                    case "general_notification":
                        if (intent.getStringExtra("title") != null &&
                                intent.getStringExtra("content") != null) {
                            content = intent.getStringExtra("content");
                            title = intent.getStringExtra("title");
                            showNotification = true;
                        }
                        break;
                }

                // The device is unlocked for every non-null type, before anything is shown.
                Log.d(TAG, "Desloqueando pantalla del dispositivo");

                // unlock device
                unlockScreen();

                // Only a general notification with a non-empty title and content shows text.
                if (showNotification && !content.isEmpty() && !title.isEmpty()) {
                    showNotification(this, title, content);
                } else {

                    if (notificationIntent != null) {

                        // Order and update pushes first post an empty notification with id 1, the
                        // same id as AlarmManagerService's foreground notification.
                        showNotification(this, "",
                                "");

                        // An order push is checked against the server count. Zero, from no pending
                        // orders or no stored location, means no alarm; a failed query still rings.
                        if (notificationType.equals("order_received")) {

                            // This is a blocking network call, which onHandleIntent allows because
                            // it runs on a worker thread.
                            if (countPendingOrders() != 0) {
                                if (Utils.isInForeground(this)) {
                                    Log.d(TAG, "Aplicacion esta visible en el dispositivo");
                                    EventBus.getDefault().post(new PendingOrdersEvent());
                                } else {

                                    // open playback service
                                    startService(new Intent(this, PlayerManagerService.class));
                                    // A service needs NEW_TASK to start an activity. CLEAR_TOP
                                    // brings an existing MainActivity forward.
                                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    this.startActivity(notificationIntent);
                                }
                            } else  {
                                Log.d(TAG, "No existen ordenes pendientes, excluyendo alerta...");
                            }
                        } else {
                            // An update opens UpdateActivity without clearing the existing stack.
                            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.startActivity(notificationIntent);
                        }
                    }

                }
            }

        }
    }

    /**
     * count pending orders
     */
    private int countPendingOrders() {
        // Reads the same "user_manager" preferences file that PushyTokenService writes "player_id"
        // into.
        HugoPreference pref = HugoPreference
                .newInstance(this, "user_manager");
        String locationId = pref
                .getString("location_id", null);

        int totalPendingOrders = 0;

        // only query when a location is stored
        if (locationId != null) {

            Log.d(TAG, "Consultando ordenes pendientes a parse");

            // assemble parameters
            HashMap<String, Object> params = new HashMap<>();
            params.put("location_id", locationId);

            try {
                totalPendingOrders = (Integer) ParseCloud.callFunction("countpendingorders", params);
                Log.d(TAG, "Total ordenes encontradas: " + totalPendingOrders);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d(TAG, "Error al realizar consulta");
                totalPendingOrders = -1;
            }
        }
        // 0 covers no stored location and no pending orders alike; -1 is a failed query.
        return totalPendingOrders;
    }

    /**
     * create notification channel
     *
     * @param context current context
     */
    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);

            NotificationChannel channel =
                    new NotificationChannel
                            ("driver_channel",
                                    channelName,
                                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);

            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }


    /**
     * Show a notification that opens the launcher activity
     */
    private void showNotification(Context context, String title, String content) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "driver_channel")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setLights(Color.RED, 1000, 1000)
                        .setVibrate(new long[]{0, 400, 250, 400})
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setSound(RingtoneManager.getDefaultUri
                                (RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(PendingIntent
                                .getActivity(context, 0,
                                        new Intent(context, LauncherActivity.class),
                                        PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null)
            notificationManager.notify(1, builder.build());
    }

    /**
     * unlock mobile device
     */
    private void unlockScreen() {
        // One keyguard lock is kept, so onDestroy can enable the keyguard again. A new wake lock is
        // made on every call.
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (lock == null) lock = km.newKeyguardLock("keyguard");
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wake =
                pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Empresa Afiliada:TAG");
        lock.disableKeyguard();
        // Same 10-minute wake lock cap as in AlarmBackupService.
        wake.acquire(600000);
    }

    @Override
    public void onDestroy() {
        if (lock != null) lock.reenableKeyguard();
        super.onDestroy();
    }
}

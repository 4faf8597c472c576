/*
 * Tests the status screen under Robolectric with a shop logged in. One test supplies a push token
 * and a battery level before launch, then waits in turn for the screen's device, network, speed
 * and push checks to fill their texts. The other test clicks the screen's buttons and reads the
 * service starts and stops that the application recorded.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.selvelin.partner.common.Utils;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.services.AlarmManagerService;
import com.selvelin.partner.services.PlayerManagerService;
import com.selvelin.partner.services.PushyTokenService;
import com.selvelin.partner.statusapp.activity.StatusAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StatusAppTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheDeviceTheNetworkChecksAndThePushToken() {
        // Runs the token service's work on this thread, so the player id read next is the token
        // the screen is expected to show at the end.
        Robolectric.buildIntentService(PushyTokenService.class).handleIntent();
        String token = new HugoUserManager(app).getPlayerId();
        logInShop();
        // Sent as sticky and before launch so the battery state is already present when the screen
        // starts; level 80 is why the label must read 80%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));

        StatusAppActivity status = launch(StatusAppActivity.class);

        assertEquals(Utils.getDeviceName(), text(status, R.id.textViewDevice));
        assertEquals(status.getString(R.string.version_app_label, "1.0.0"), text(status, R.id.textViewVersionApp));
        assertEquals(Build.VERSION.RELEASE, text(status, R.id.textViewVersionAndroid));
        assertEquals(status.getString(R.string.battery_label, "80%"), text(status, R.id.textViewBattery));
        // This machine answers the ping, and the ping ends once its reply is read.
        waitUntil("the ping", () -> text(status, R.id.textViewNavigation).equals(status.getString(R.string.cuentas)));
        // Waits until no child process whose command ends in "ping" is left; a process with no
        // known command counts as an empty string, so it never matches.
        waitUntil("the ping ended", () -> ProcessHandle.current().children()
                .noneMatch(process -> process.info().command().orElse("").endsWith("ping")));
        // The download speed check runs against the speed-test file, then the push token is looked up.
        waitUntil("the speed check", () -> status.findViewById(R.id.linearTest).getVisibility() == View.VISIBLE);
        String speed = text(status, R.id.textViewSpeed);
        // The label is filled with a regex in place of the number, so the speed must be a positive
        // whole number without a leading zero; a speed of 0 fails, and the message shows the
        // actual text.
        assertTrue(speed, speed.matches(status.getString(R.string.speed_label, "[1-9][0-9]*")));
        waitUntil("the push check", () -> text(status, R.id.textViewNotification).equals(status.getString(R.string.push_on_label)));
        assertEquals(status.getString(R.string.push_token_label, token), text(status, R.id.textViewToken));
    }

    @Test
    public void theAlarmServiceCanBeRestartedAndTheAlarmPlayedAndPaused() {
        logInShop();
        StatusAppActivity status = launch(StatusAppActivity.class);
        // Drops services started while launching, so the queue below holds only what the clicks
        // start.
        shadowOf(app).clearStartedServices();

        click(status.findViewById(R.id.restartServiceButton));
        Intent stop = shadowOf(app).getNextStartedService();
        // Order matters: a restart must queue the stop intent before the start intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmManagerService.STOP_FOREGROUND_ACTION, stop.getAction());
        assertEquals(AlarmManagerService.START_FOREGROUND_ACTION, start.getAction());

        click(status.findViewById(R.id.playerPlayPauseButton));
        assertEquals(PlayerManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The second click on the same button toggles, so it must stop the player service the
        // first click started.
        click(status.findViewById(R.id.playerPlayPauseButton));
        assertEquals(PlayerManagerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}

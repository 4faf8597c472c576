/*
 * Scans codes on the ticket reader screen without a real camera, by feeding a generated QR image
 * straight into the shadowed camera's preview callback. The tests then check the ticket or failure
 * dialog and, for a redeemed ticket, the server's record. openReader logs in the tickets account
 * and grants every permission; the permission test leaves the camera out and shows the camera
 * source is never created. field() reaches private state by reflection.
 */
package com.selvelin.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.readcodes.ReadCodeActivity;
import com.selvelin.partner.widgets.camerasource.CameraSource;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;

public class ReadCodeTest extends ScreenTestBase {

    /**
     * Size in pixels of the preview frame showToCamera builds. The 400-pixel QR symbol is centred
     * inside it.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Test
    public void aTicketShownToTheCameraIsRedeemedAndItsTicketShown() throws Exception {
        ReadCodeActivity reader = openReader();

        showToCamera(reader, "TICKET-0001");

        Dialog ticket = waitForDialogWith(R.id.textViewEvent);
        assertEquals("Concierto de Año Nuevo", ((TextView) ticket.findViewById(R.id.textViewEvent)).getText().toString());
        assertEquals("General", ((TextView) ticket.findViewById(R.id.textViewTicketType)).getText().toString());
        String where = URLEncoder.encode("{\"code\":\"TICKET-0001\"}", "UTF-8");
        assertTrue(new JSONObject(requestAsMaster("GET", "classes/Ticket?where=" + where, null))
                .getJSONArray("results").getJSONObject(0).getBoolean("used"));
        // Leaving the screen and coming back while the ticket shows keeps the released camera off.
        controller(reader).pause().resume();
        // After a pause and resume while the ticket dialog shows, the reader still holds no camera
        // source.
        assertNull(field(reader, "cameraSource"));
        click(ticket.findViewById(R.id.buttonAccept));
        // Accepting the dialog closes the reader.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aTicketAlreadyRedeemedShowsTheServersMessage() throws Exception {
        ReadCodeActivity reader = openReader();

        showToCamera(reader, "TICKET-USED");

        Dialog failure = waitForDialogWith(R.id.textViewMessage);
        assertEquals("This ticket was already redeemed", ((TextView) failure.findViewById(R.id.textViewMessage)).getText().toString());
        click(failure.findViewById(R.id.buttonAccept));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void withoutEveryPermissionTheCameraIsNotStarted() throws Exception {
        logInTickets();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Manifest.permission.FOREGROUND_SERVICE);
        // Launched without the camera permission granted, so the screen must ask for it.
        ReadCodeActivity reader = launch(ReadCodeActivity.class);

        assertNull(field(reader, "cameraSource"));
        assertTrue(Arrays.asList(shadowOf(reader).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
    }

    private ReadCodeActivity openReader() {
        logInTickets();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.CAMERA);
        return launch(ReadCodeActivity.class);
    }

    private void logInTickets() {
        new HugoUserManager(RuntimeEnvironment.getApplication()).setTermsAccepted(true);
        logInRoute("tickets@partner.test", "tickets1234");
    }

    /**
     * Feeds the camera one preview frame (NV21) holding the code as a QR symbol.
     */
    private static void showToCamera(ReadCodeActivity reader, String code) throws Exception {
        // The NV21 frame has 640 × 480 = 307200 luma bytes followed by half as many chroma bytes,
        // so 460800 bytes in all. Filling with 128 makes the chroma neutral, and the loop below
        // overwrites only the luma plane.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // The symbol is offset by (640 − 400) / 2 = 120 columns and (480 − 400) / 2 = 40
                // rows. Pixels outside it are white (255), and the symbol's dark modules are 0.
                int qx = x - (WIDTH - 400) / 2;
                int qy = y - (HEIGHT - 400) / 2;
                boolean black = qx >= 0 && qy >= 0 && qx < 400 && qy < 400 && qr.get(qx, qy);
                frame[y * WIDTH + x] = (byte) (black ? 0 : 255);
            }
        }
        // The android.hardware.Camera is read from the camera source's private field, so its
        // shadow can deliver the frame.
        Camera camera = (Camera) field(field(reader, "cameraSource"), "camera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static Dialog waitForDialogWith(int viewId) {
        // The answer comes from the server on another thread, so the test polls until the latest
        // dialog is showing and contains the expected view.
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the given class. Fields of the camera source are looked
        // up on CameraSource itself; anything else is looked up on its runtime class.
        Class<?> type = owner instanceof CameraSource ? CameraSource.class : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

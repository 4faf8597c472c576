package com.selvelin.partner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseReset;
import com.selvelin.partner.login.activity.LoginActivity;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric against the local Parse server of stubs/parse-server
 * (started by the README's test command). Each test starts from freshly seeded data, and the
 * screens it opened are closed after it, as Android would when the app process ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    static final String SHOP_EMAIL = "shop@partner.test";
    static final String SHOP_PASSWORD = "shop1234";

    private static final String SERVER = "http://127.0.0.1:1337/parse/";
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void reseedServer() throws IOException {
        callAsMaster("seed", "{}");
    }

    @After
    public void closeScreens() {
        // ButterKnife blocks clicks app-wide until a message it posted after the last click runs.
        idle();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or never fully started
            }
        }
        ParseReset.reset();
    }

    /**
     * Calls a cloud function with the master key, as the server's operator would, and returns the
     * JSON answer.
     */
    static String callAsMaster(String function, String json) throws IOException {
        return requestAsMaster("POST", "functions/" + function, json);
    }

    /**
     * A request to the Parse server's REST API with the master key, as the server's operator
     * would make it.
     */
    static String requestAsMaster(String method, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(json != null);
        connection.setRequestProperty("X-Parse-Application-Id", "partnerAppId");
        connection.setRequestProperty("X-Parse-Master-Key", "partnerMasterKey");
        connection.setRequestProperty("Content-Type", "application/json");
        if (json != null) {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Stores a copy of an object the server holds as a new object of its class, as the server's
     * operator would.
     */
    static void createCopyAsMaster(String className, JSONObject object) throws IOException {
        object.remove("objectId");
        object.remove("createdAt");
        object.remove("updatedAt");
        requestAsMaster("POST", "classes/" + className, object.toString());
    }

    <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * The controller of a screen this test opened, to take it through its life cycle.
     */
    ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity + " was not opened by this test");
    }

    <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /**
     * Waits for the screen to start another one and starts it, as Android would.
     */
    Activity follow(Activity from) {
        Intent intent = nextStarted(from);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> next = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(next, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in on the real log-in screen and returns the screen the app routes to.
     */
    Activity logIn(String email, String password) {
        return follow(typeCredentials(email, password));
    }

    /**
     * Logs in on the real log-in screen and returns the intent of the screen it routes to.
     */
    Intent logInRoute(String email, String password) {
        return nextStarted(typeCredentials(email, password));
    }

    /**
     * Logs the shop in, terms already accepted, without opening the screen it is routed to.
     */
    void logInShop() {
        new HugoUserManager(RuntimeEnvironment.getApplication()).setTermsAccepted(true);
        logInRoute(SHOP_EMAIL, SHOP_PASSWORD);
    }

    /**
     * Logs the shop in, terms already accepted, and returns its main screen once both order lists
     * have loaded.
     */
    MainActivity logInToMainScreen() {
        new HugoUserManager(RuntimeEnvironment.getApplication()).setTermsAccepted(true);
        MainActivity main = (MainActivity) logIn(SHOP_EMAIL, SHOP_PASSWORD);
        waitUntil("both order lists", () -> itemCount(main, R.id.recycle_view) > 0 && itemCount(main, R.id.recycleViewOrders) > 0);
        return main;
    }

    static int itemCount(Activity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /**
     * The row at a position of a list, once it is laid out.
     */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    /**
     * The objectId of a seeded order, by its order number.
     */
    static String orderObjectId(int orderId) throws Exception {
        return order(orderId).getString("objectId");
    }

    /**
     * The status of a seeded order on the server.
     */
    static String orderStatus(int orderId) throws Exception {
        return order(orderId).getString("order_status");
    }

    /**
     * A seeded order as the server holds it.
     */
    static JSONObject order(int orderId) throws Exception {
        String where = URLEncoder.encode("{\"order_id\":" + orderId + "}", "UTF-8");
        return new JSONObject(requestAsMaster("GET", "classes/Order?where=" + where, null))
                .getJSONArray("results").getJSONObject(0);
    }

    /**
     * Intent extras the order lists open an order's screens with.
     */
    static Intent orderIntent(Class<? extends Activity> screen, int orderId) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("order_id", orderId).putExtra("order_object_id", orderObjectId(orderId));
    }

    /**
     * Presses a button of the dialog shown last.
     */
    static void clickDialogButton(int which) {
        waitUntil("an alert", () -> findTopAlert() != null);
        click(((androidx.appcompat.app.AlertDialog) topAlert()).getButton(which));
    }

    LoginActivity typeCredentials(String email, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.editTextUser)).setText(email);
        ((TextView) login.findViewById(R.id.user_pass)).setText(password);
        click(login.findViewById(R.id.sign_in_btn));
        return login;
    }

    static Intent nextStarted(Activity from) {
        waitUntil("a screen started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Taps a view, then lets the main thread run what the tap posted.
     */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds, while the app's requests to the server
     * complete on their own threads.
     */
    static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * The message of the alert on top, once one is showing; the alert is then closed.
     */
    static String dialogMessage() {
        String message = dialogMessageKeepOpen();
        topAlert().dismiss();
        return message;
    }

    /**
     * The message of the alert on top, once one is showing.
     */
    static String dialogMessageKeepOpen() {
        waitUntil("an alert", () -> findTopAlert() != null);
        return ((TextView) topAlert().findViewById(android.R.id.message)).getText().toString();
    }

    static Dialog topAlert() {
        Dialog alert = findTopAlert();
        if (alert == null) {
            throw new AssertionError("no alert showing");
        }
        return alert;
    }

    /**
     * The alert shown last of those still showing, progress dialogs left aside.
     */
    private static Dialog findTopAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog) && dialog.findViewById(android.R.id.message) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Every text shown on the screen, one per line.
     */
    static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}

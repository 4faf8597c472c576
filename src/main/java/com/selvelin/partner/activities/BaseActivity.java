/*
 * Base for the app's activities: remote configuration, version checks, pending-order refresh and
 * Parse error handling. onCreate creates a progress dialog and a user manager, then loads Firebase
 * Remote Config. When a user is logged in, it fetches values and reads the "partner_app" JSON; if
 * its version is newer than the installed one, the version is saved and the update screen replaces
 * the task. Each resume recounts pending orders for a logged-in user. validateParseError turns
 * Parse error codes into toasts or a single session-expired dialog, whose button logs out and
 * reopens login.
 */
package com.selvelin.partner.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.selvelin.partner.R;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.login.activity.LoginActivity;
import com.selvelin.partner.managers.HugoOrderManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.services.PlayerManagerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actividad que contiene la implementación básica de cada una de las actividades creadas:
 * configuración remota, control de versión y validación de errores de Parse.
 *
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Remote config key whose value is a JSON string carrying "version_str" and, optionally,
     * "need_close_session".
     */
    private static final String VERSION_KEY = "partner_app";

    /**
     * Package-private, so activities in this package can read the same config instance.
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Created in onCreate. Here it is only ever dismissed, in onPause.
     */
    private ProgressDialog mLoading;
    private HugoUserManager mUserManager;
    /**
     * Once set, this flag stays true for the rest of this activity instance, so at most one
     * session dialog appears.
     */
    private boolean alertIsShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoading = new ProgressDialog(this);
        mUserManager = new HugoUserManager(this);
        loadFireBaseConfig();
    }

    private void loadFireBaseConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // The XML defaults supply values until a fetched set is activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_default);
        // Fetching happens only for a logged-in user. Logged-out screens keep the default values.
        if (HugoUserManager.isLoggedIn()) {
            initRemoteConfig();
        }
    }

    private void initRemoteConfig() {
        // The cache lasts 3600 seconds, one hour. Developer mode is switched off above, so the
        // zero-second branch is not taken with these settings.
        long cacheExpiration = 3600;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
                .isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // Passing the activity ties the listener to its lifecycle. savePreferencesRemoteConfig
        // runs whether or not the fetch succeeded, using whatever values are currently active.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Fetch Succeeded");
                            mFirebaseRemoteConfig.activateFetched();
                            Log.d(TAG, "Fetch Succeeded");
                        } else {
                            Log.d(TAG, "Fetch Failed");
                        }
                        savePreferencesRemoteConfig();
                    }
                });
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void savePreferencesRemoteConfig() {
        try {
            // Values without the text "version" are skipped before JSON parsing. A missing
            // "version_str" throws JSONException, which the catch below logs.
            String stringRemoteConfig = mFirebaseRemoteConfig.getString(VERSION_KEY);
            HugoUserManager userManager = new HugoUserManager(this);
            if (stringRemoteConfig.contains("version")) {
                JSONObject remoteConfig = new JSONObject(stringRemoteConfig);
                // The remote "version_str" is compared with the app's version part by part, so
                // "3.0.0" is above "2.10.3", and only a newer one triggers the update screen.
                if (compareVersions(remoteConfig.getString("version_str"), Utils.getAppVersion()) > 0) {
                    userManager.setLastVersion(remoteConfig.getString("version_str"));
                    Intent updateIntent = new Intent(this, UpdateActivity.class);
                    // The update screen receives need_close_session, which defaults to false when
                    // absent.
                    updateIntent.putExtra("needCloseSession",
                            remoteConfig.optBoolean("need_close_session", false));
                    // These flags clear the current task, so the update screen becomes the only
                    // one on the back stack.
                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(updateIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares two dotted versions by their numeric parts, a missing part counting as 0.
     */
    private static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            // A missing part counts as 0, so "2.1" against "2.1.0" compares 2-2, 1-1 and 0-0 and
            // returns 0, which means no update. A non-numeric part such as "1a" makes parseInt
            // throw, and savePreferencesRemoteConfig catches that.
            int difference = Integer.parseInt(i < firstParts.length ? firstParts[i] : "0")
                    - Integer.parseInt(i < secondParts.length ? secondParts[i] : "0");
            if (difference != 0) {
                // The sign carries the result. For "2.10" against "2.9.1", the second part gives
                // 10-9 = 1 and the loop stops there.
                return difference;
            }
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (HugoUserManager.isLoggedIn()) {
            // The pending count is refreshed each time any of these screens resumes while a user
            // is logged in.
            HugoOrderManager.countPendingOrders(mUserManager.getPartnerId(), mUserManager.getLocationId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Dismissing is wrapped in a try because it can throw once the dialog's window is
            // gone.
            if (mLoading != null) {
                mLoading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detiene el servicio del reproductor y regresa a la pantalla anterior
     */
    @Override
    public void onBackPressed() {
        stopService(new Intent(getBaseContext(), PlayerManagerService.class));
        super.onBackPressed();
    }

    /**
     * Método encargado de validar un error de parse
     *
     * @param e variable de tipo {@link ParseException}
     */
    public void validateParseError(ParseException e) {
        if (e != null) {
            // Codes not listed here produce no feedback at all.
            switch (e.getCode()) {
                case ParseException.INVALID_SESSION_TOKEN:
                    sessionExpired(R.string.error_session_expired);
                    break;
                case ParseException.CONNECTION_FAILED:
                    Toast.makeText(this, R.string.internet_error_message_connection_is_not_available,
                            Toast.LENGTH_LONG).show();
                    break;
                case ParseException.OBJECT_NOT_FOUND:
                    Toast.makeText(BaseActivity.this, R.string.error_not_results_found, Toast.LENGTH_LONG).show();
                    break;
                case ParseException.SCRIPT_ERROR:
                    // A script error's message is first matched against known plain-text keys. The
                    // same message is then parsed as JSON, so a plain key shows its toast, after
                    // which the failed parse is logged.
                    switch (e.getMessage()) {
                        case "account_not_found":
                            Toast.makeText(BaseActivity.this, R.string.login_error_title, Toast.LENGTH_LONG).show();
                            break;
                        case "user_already_signin":
                            Toast.makeText(BaseActivity.this, R.string.error_login_user_already_signin, Toast.LENGTH_LONG).show();
                            break;
                        case "invalid_type":
                            Toast.makeText(BaseActivity.this, R.string.login_error_message_invalid_type, Toast.LENGTH_LONG).show();
                            break;
                        case "order not found":
                            Toast.makeText(BaseActivity.this, R.string.login_error_message_order_not_found, Toast.LENGTH_LONG).show();
                            break;
                    }
                    try {
                        JSONObject error = new JSONObject(e.getMessage());
                        // A JSON message with a known "code" maps to that code's toast. One
                        // without "code" shows the general error.
                        if (error.has("code")) {
                            switch (error.getInt("code")) {
                                case ParseException.OBJECT_NOT_FOUND:
                                    Toast.makeText(this, R.string.error_wrong_user_pass,
                                            Toast.LENGTH_LONG).show();
                                    break;
                                case ParseException.CONNECTION_FAILED:
                                    Toast.makeText(BaseActivity.this,
                                            R.string.internet_error_message_connection_is_not_available,
                                            Toast.LENGTH_LONG).show();
                                    break;
                                case ParseException.OTHER_CAUSE:
                                    Toast.makeText(BaseActivity.this, R.string.error_general_cause,
                                            Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(BaseActivity.this, R.string.error_general_cause, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException error) {
                        e.printStackTrace();
                    }
                    break;
                // Other-cause and validation errors share the general error message.
                case ParseException.OTHER_CAUSE:
                case ParseException.VALIDATION_ERROR:
                    Toast.makeText(BaseActivity.this, R.string.error_general_cause, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void validateError(Exception e) {
        if (e != null) {
            // Any non-null exception is treated as a missing session and opens the re-login
            // dialog.
            sessionExpired(R.string.error_session_not_found);
        }
    }

    private void sessionExpired(int message) {
        try {
            if (!alertIsShowing) {
                alertIsShowing = true;
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(getResources().getString(message));
                // The dialog cannot be cancelled, so its button, which logs out, is the only way
                // to dismiss it.
                dialog.setCancelable(false);

                dialog.setPositiveButton(R.string.login_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoutDriver();
                    }
                });
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logoutDriver() {
        // The progress dialog stays up until the logout callback runs. Showing it is guarded in
        // case the window cannot display it.
        final ProgressDialog progress = new ProgressDialog(this);
        try {
            progress.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                try {
                    progress.dismiss();
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    // Clearing the task means back cannot return to a screen from the ended
                    // session.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }
}

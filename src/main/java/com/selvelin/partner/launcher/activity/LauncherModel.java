/*
 * Decides whether to show the protected-apps prompt, opens that settings screen and picks the
 * first activity to route to. ifHuaweiAlert reads a private preference flag. If the flag is unset
 * and the protected-apps activity resolves, it builds a layout with a never-show checkbox and
 * hands it to the presenter for display. Otherwise it sets or keeps the flag, starts the token
 * service and asks the presenter to route. verifyUserTerms chooses the target class from the
 * session and the user manager state.
 */
package com.selvelin.partner.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.parse.ParseUser;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.TermsAndConditions;
import com.selvelin.partner.administrative.activity.AdministrativeActivity;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.entertainment.EntertainmentActivity;
import com.selvelin.partner.login.activity.LoginActivity;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.services.PushyTokenService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class LauncherModel extends BaseModel<Context, LauncherPresenter> {
    private static final String TAG = "LauncherModel";
    /**
     * Set by the activity during setup and cleared in onDestroy; verifyUserTerms dereferences it,
     * so it must be set before routing.
     */
    private HugoUserManager mUserManager;

    @Override
    public void attachPresenter(Context context, LauncherPresenter launcherPresenter) {
        super.attachPresenter(context, launcherPresenter);
    }

    @Override
    public void onDestroy() {
        mUserManager = null;
    }

    @Override
    public void cancelTask() {

    }

    public void setUserManager(HugoUserManager mUserManager) {
        this.mUserManager = mUserManager;
    }

    public void ifHuaweiAlert() {
        // The preference file and key are fixed strings; the checkbox and the dialog's enable
        // button write this same key.
        SharedPreferences mPrefs = context.getSharedPreferences("ProtectedApps", Activity.MODE_PRIVATE);
        String skipMessage = "skipProtectedAppsMessage";
        boolean skipMessageNeverAppear = mPrefs.getBoolean(skipMessage, false);
        if (!skipMessageNeverAppear) {
            SharedPreferences.Editor mEditor = mPrefs.edit();
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            // The dialog is shown only when an activity resolves for this explicit component; the
            // editor goes along so the dialog can store the flag.
            if (isCallable(intent)) {
                final AppCompatCheckBox dontShowAgain = getCheckbox(mEditor, skipMessage);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(dontShowAgain, getLayoutParams());
                if (isPresenterAttached()) presenter.showDialog(layout, mEditor, skipMessage);
                else Log.e(TAG, "Presenter is unavailable");


            } else {  // Protected apps screen not available on this device
                // Marks the prompt as skipped for good, so later launches go straight to the final
                // else branch.
                mEditor.putBoolean(skipMessage, true);
                mEditor.apply();
                context.startService(new Intent(context, PushyTokenService.class));
                if (isPresenterAttached()) presenter.whichWay();
                else Log.e(TAG, "Presenter is unavailable");
            }
        } else {
            context.startService(new Intent(context, PushyTokenService.class));
            if (isPresenterAttached()) presenter.whichWay();
            else Log.e(TAG, "Presenter is unavailable");
        }
    }

    private boolean isCallable(Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // A non-empty list means at least one activity matches under default-category resolution.
        return list.size() > 0;
    }

    private LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixel values, not density-scaled.
        mParams.setMargins(30, 20, 30, 0);
        return mParams;
    }

    private AppCompatCheckBox getCheckbox(final SharedPreferences.Editor mEditor, final String skip) {
        final AppCompatCheckBox dontShowAgain = new AppCompatCheckBox(context);
        String checkboxText = context.getResources().getString(R.string.never_show_label);
        dontShowAgain.setText(checkboxText);
        dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each toggle writes the current checked state, so unchecking before the dialog
                // closes clears the flag again.
                mEditor.putBoolean(skip, isChecked);
                mEditor.apply();
            }
        });
        return dontShowAgain;
    }

    public void huaweiProtectedApps() {
        try {
            // Runs the activity manager shell command with the user serial; if the serial lookup
            // fails, the command ends with an empty --user argument.
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + getUserSerial();
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }

    /**
     * Gets the current user's serial number through reflection: Process.myUserHandle first, then
     * the user service's getSerialNumberForUser. Returns an empty string when the service is
     * missing, the value is null or a reflective call fails.
     */
    private String getUserSerial() {
        //noinspection ResourceType
        Object userManager = context.getSystemService(Context.USER_SERVICE);
        if (null == userManager) return "";

        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle");
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException ignored) {
        }
        return "";
    }

    /**
     * Routing order: no session goes to login, and unaccepted terms go to the terms screen. After
     * that the scan_code feature wins over the role, an Administrativo role goes to the
     * administrative screen, and everyone else goes to the main screen. For example, an
     * Administrativo user who also has scan_code goes to the entertainment screen.
     */
    Class verifyUserTerms(){
        if (ParseUser.getCurrentUser() != null) {
            if (mUserManager.getTermsAccepted()) {
                if(mUserManager.isFeatureAvailable("scan_code")) return EntertainmentActivity.class;
                if(mUserManager.getRole()!=null && mUserManager.getRole().equals("Administrativo"))
                 return AdministrativeActivity.class;
                return MainActivity.class;
            } else return TermsAndConditions.class;
        } else return LoginActivity.class;
    }
}

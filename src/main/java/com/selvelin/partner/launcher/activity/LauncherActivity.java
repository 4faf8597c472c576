/*
 * Launcher screen that wires the model, the presenter and itself together on creation, then asks
 * the presenter to run the protected-apps check. The dialog's enable button stores the skip flag
 * and opens the protected-apps settings, and onResume routes onward when the user comes back. The
 * cancel button starts the token service and routes at once. Routing ends in goToActivity, which
 * starts the chosen activity and finishes this one.
 */
package com.selvelin.partner.launcher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvelin.partner.R;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.services.PushyTokenService;

public class LauncherActivity extends AppCompatActivity implements ILauncher.RequiredViewOps{
    private LauncherPresenter mPresenter;
    /**
     * Set only when the user chooses to open the protected-apps settings, so onResume routes after
     * returning from that screen and not on the first resume.
     */
    private boolean isFromProtectedSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        setUpMVP();
        // Must follow setUpMVP, because the presenter and model are created there.
        mPresenter.huaweiAlert();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFromProtectedSettings)
            mPresenter.whichWay();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showAlertDialog(LinearLayout layout, final SharedPreferences.Editor mEditor, final String skip) {
        // Any exception from building or showing the dialog is printed and swallowed.
        try{
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.protected_app))
                    .setMessage(getString(R.string.neccesary_txt))
                    .setView(layout)
                    .setPositiveButton(getString(R.string.enable_option), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isFromProtectedSettings = true;
                            // Stores the skip flag, so ifHuaweiAlert takes its no-dialog branch on
                            // later launches.
                            mEditor.putBoolean(skip, true);
                            mEditor.apply();
                            mPresenter.protectedApps();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel path starts the token service here, as the model does on the
                            // paths that show no dialog.
                            startService(new Intent(LauncherActivity.this, PushyTokenService.class));
                            mPresenter.whichWay();
                        }
                    })
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void goToActivity(Intent goTo) {
        startActivity(goTo);
        // Finishing removes the launcher, so back navigation does not return to it.
        finish();
    }

    private void setUpMVP(){
        mPresenter = new LauncherPresenter();
        LauncherModel launcherModel = new LauncherModel();
        // The model gets this activity as its context and the presenter as its callback target;
        // the presenter then gets both this view and the model.
        launcherModel.attachPresenter(this, mPresenter);
        launcherModel.setUserManager(new HugoUserManager(this));
        mPresenter.attachView(this, launcherModel);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}

package com.selvelin.partner.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.parse.ParseUser;
import com.selvelin.partner.R;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.managers.HugoUserManager;

/**
 * Asks the user to update the app: shows the installed and the latest version and opens the app's
 * store page. With the "needCloseSession" extra the session is closed first. It is not a
 * BaseActivity, so it does not run the version check that opened it.
 */
public class UpdateActivity extends AppCompatActivity {

    @BindView(R.id.current_version)
    TextView currentVersion;
    @BindView(R.id.latest_version)
    TextView latestVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);

        currentVersion.setText(getString(R.string.current_version_label, Utils.getAppVersion()));
        latestVersion.setText(getString(R.string.latest_version_label, new HugoUserManager(this).getLastVersion()));

        if (getIntent().getBooleanExtra("needCloseSession", false) && HugoUserManager.isLoggedIn()) {
            ParseUser.logOutInBackground();
        }
    }

    @OnClick(R.id.update_btn)
    public void onViewClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_url, getPackageName()))));
    }
}

/*
 * Shows the terms-and-conditions web page with a spinner until it finishes loading. Accepting is
 * blocked until the checkbox is ticked. The acceptance is then stored and the user is sent to a
 * start screen. The scan_code feature decides first, then the role, and MainActivity is the
 * fallback. The chosen screen replaces the whole task.
 */
package com.selvelin.partner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelin.partner.R;
import com.selvelin.partner.administrative.activity.AdministrativeActivity;
import com.selvelin.partner.common.CustomBrowser;
import com.selvelin.partner.entertainment.EntertainmentActivity;
import com.selvelin.partner.main.activity.MainActivity;
import com.selvelin.partner.managers.HugoUserManager;

public class TermsAndConditions extends BaseActivity {

    /**
     * Bound in onCreate by ButterKnife.bind, so these fields are set before the web view is
     * configured.
     */
    @BindView(R.id.accept_check) AppCompatCheckBox accept_check;
    @BindView(R.id.webview) WebView webView;
    @BindView(R.id.loadingView) ProgressBar mLoading;

    private HugoUserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        ButterKnife.bind(this);
        setUpMVP();
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
        // Images are not loaded automatically and zoom is disabled, so the page loads as plain
        // text that cannot be zoomed.
        webView.getSettings().setLoadsImagesAutomatically(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The spinner hides once the page finishes loading. onPause also hides it if the user
        // leaves first.
        webView.setWebViewClient(new CustomBrowser(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        webView.loadUrl(getString(R.string.terms_and_conditions_url));
    }

    private void setUpMVP() {
        mUserManager = new HugoUserManager(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.accept_btn)
    public void onViewClicked() {
        // When the checkbox view is absent, this check is skipped and acceptance goes through.
        if (accept_check != null && !accept_check.isChecked()){
            Toast.makeText(this, R.string.terms_and_conditions_error, Toast.LENGTH_LONG).show();
        } else {
            mUserManager.setTermsAccepted(true);
            Intent intent;
            // The scan_code feature is checked first, so it wins over the role. The role must
            // equal "Administrativo" exactly to open the administrative screen.
            if (mUserManager.isFeatureAvailable("scan_code")) {
                intent = new Intent(this, EntertainmentActivity.class);
            } else if (mUserManager.getRole() != null && mUserManager.getRole().equals("Administrativo")) {
                intent = new Intent(this, AdministrativeActivity.class);
            } else {
                intent =  new Intent(this, MainActivity.class);
            }
            // Clearing the task keeps the back button from returning to the terms screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void hideLoading() {
        try {
            if (mLoading != null) {
                mLoading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear.
        return true;
    }
}

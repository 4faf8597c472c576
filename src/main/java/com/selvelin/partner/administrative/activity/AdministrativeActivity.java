/*
 * Shows a partner's administrative screen: a navigation drawer linking to other screens, and a
 * WebView that loads a reports page for the partner id held by HugoUserManager. onCreate builds
 * the MVP chain (managers, AdministrativeModel, AdministrativePresenter) and then asks the
 * presenter for the partner profile. The presenter answers through the RequiredViewOps callbacks,
 * which fill the drawer header and store the partner, location and profile ids. Two loading
 * dialogs are in play: the shared one shown and hidden through Utils for presenter work, and
 * mLoading for the reports page. Logout goes from a confirmation dialog through the presenter and
 * the model, and ends either on the login screen in a cleared task or in an error dialog.
 */
package com.selvelin.partner.administrative.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.parse.ParseException;
import com.squareup.picasso.Picasso;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.AccountActivity;
import com.selvelin.partner.activities.WebViewActivity;
import com.selvelin.partner.archive.archive.activity.ArchiveActivity;
import com.selvelin.partner.common.AssetsUrl;
import com.selvelin.partner.common.CustomBrowser;
import com.selvelin.partner.common.Keys;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.login.activity.LoginActivity;
import com.selvelin.partner.managers.HugoPartnerUserManager;
import com.selvelin.partner.managers.HugoProfileManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.menu.products.activity.ProductsActivity;
import com.selvelin.partner.models.Partner;
import com.selvelin.partner.models.PartnerLocation;
import com.selvelin.partner.models.PartnerUser;
import com.selvelin.partner.models.Profile;

import de.hdodenhof.circleimageview.CircleImageView;

import me.pushy.sdk.Pushy;

public class AdministrativeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, IAdministrative.RequiredViewOps {


    /**
     * Created in setUpMVP, which onCreate calls before any of these is used.
     */
    private AdministrativePresenter mPresenter;
    private HugoUserManager mUserManager;
    private HugoProfileManager mHugoProfileManager;
    private HugoPartnerUserManager mHugoPartnerUserManager;

    //UI
    private CircleImageView mLogo;
    /**
     * mLogo and this view are found in initDrawer. They stay null when the drawer has no header,
     * and setProfileInfo then skips them.
     */
    private TextView mName;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nav_view)
    NavigationView navView;

    @BindView(R.id.webViewReports)
    WebView webViewReports;

    /**
     * Taken from the loaded PartnerUser in setProfileInfo. Any of the three may be null when that
     * part is absent.
     */
    Partner mPartner;
    PartnerLocation mPartnerLocation;
    Profile mProfile;

    /**
     * Dialog for the reports page only, separate from the presenter's dialog shown through Utils.
     */
    private ProgressDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_administrative);
        ButterKnife.bind(this);

        // Starts Pushy's push-notification listener with this screen as context.
        Pushy.listen(this);

        // Must come before getPartnerProfile and the mUserManager read below, because both use
        // objects created there.
        setUpMVP();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle("");
            }
        }
        initDrawer();

        // Shows the shared loading dialog and starts the profile request. The answer comes back
        // later through initProfile or showParseError.
        mPresenter.getPartnerProfile();

        mLoading = ProgressDialog.show(this, "", "Cargando...", true);
        webViewReports.getSettings().setLoadsImagesAutomatically(true);
        webViewReports.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // mLoading is dismissed when the page finishes, or else when the screen is destroyed.
        webViewReports.setWebViewClient(new CustomBrowser() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoadingWeb();
                super.onPageFinished(view, url);
            }
        });
        // The partner id is read at creation, before this screen's profile load finishes, so it is
        // whatever HugoUserManager held then. setProfileInfo stores a new id later, but this page
        // is not reloaded.
        String url = Keys.INSTANCE.reportServerValue() + mUserManager.getPartnerId();
        webViewReports.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the shared Utils dialog is closed here. mLoading stays up until the page finishes
        // or onDestroy.
        Utils.dismissProgressDialog();
    }

    @Override
    protected void onStop() {
        // The presenter forwards this to the model's cancelTask.
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter detaches from the model first. A Parse callback arriving after this finds
        // no presenter and only logs. A page still loading leaves its dialog, closed here.
        hideLoadingWeb();
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The drawer closes before the connectivity check, so it closes even when the tap is
        // rejected.
        drawerLayout.closeDrawer(GravityCompat.START);

        // Every item, logout included, needs a connection. When offline, a tap only shows a toast.
        if (!Utils.isInternetAvailable(this)) {
            Toast.makeText(this, R.string.internet_error_message_connection_is_not_available, Toast.LENGTH_LONG).show();
            return false;
        }

        switch (id) {
            case R.id.nav_products: {
                Intent intent = new Intent(AdministrativeActivity.this, ProductsActivity.class);
                // ProductsActivity gets the stored partner id under the extra key partnerId.
                intent.putExtra("partnerId", mUserManager.getPartnerId() );
                startActivity(intent);
                break;
            }
            case R.id.nav_account: {
                startActivity(new Intent(this, AccountActivity.class));
                break;
            }
            case R.id.nav_manual: {
                // WebViewActivity receives a title extra and a url extra. The FAQ and terms items
                // differ only in their string resources.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.faq));
                intent.putExtra("url", getString(R.string.faq_url));
                startActivity(intent);
                break;
            }
            case R.id.nav_archive_order: {
                startActivity(new Intent(this, ArchiveActivity.class));
                break;
            }
            case R.id.nav_terms_conditions: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.terms_and_conditions));
                intent.putExtra("url", getString(R.string.terms_and_conditions_url));
                startActivity(intent);
                break;
            }
            case R.id.nav_logout: {
                // Only opens a confirmation dialog. Logout itself starts when the user confirms.
                confirmLogout();
                break;
            }
        }
        // Returning false keeps the tapped item from being shown as selected in the drawer.
        return false;
    }

    //region MVP methods

    @Override
    public void initProfile(PartnerUser mPartnerUser) {
        // Called by the presenter after it has hidden the loading dialog.
        setProfileInfo(mPartnerUser);
    }

    @Override
    public void onLogout(boolean success) {
        // On success the login screen starts in a fresh task with this screen cleared, so Back
        // cannot return here. On failure a non-cancelable dialog reports the error and the user
        // stays on this screen.
        if (success) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_logout)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void showLoading(int id) {
        // Shows the shared progress dialog with the given string resource. The presenter passes
        // R.string.loading or R.string.closing_session.
        Utils.showProgressDialog(this, id);
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    @Override
    public void showParseError(ParseException e) {
        // The exception's details are not shown: every profile failure gives the same generic
        // toast.
        Toast.makeText(this, R.string.error_general_cause, Toast.LENGTH_LONG).show();
    }

    //endregion

    // region private methods

    private void setUpMVP() {
        // The activity serves as the context for all three managers and for the model.
        mPresenter = new AdministrativePresenter();
        mUserManager = new HugoUserManager(this);
        mHugoProfileManager = new HugoProfileManager(this);
        mHugoPartnerUserManager = new HugoPartnerUserManager(this);

        AdministrativeModel mModel = new AdministrativeModel();
        mModel.attachPresenter(this, mPresenter);
        mModel.setHugoProfileManager(mHugoProfileManager);
        mModel.setHugoPartnerUserManager(mHugoPartnerUserManager);
        // The model is attached to the presenter and given both managers before the presenter
        // attaches the view and model, so the presenter only ever sees a fully configured model.
        mPresenter.attachView(this, mModel);
    }

    private void initDrawer() {
        // The toggle links the toolbar's navigation icon to the drawer. syncState after
        // addDrawerListener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides any open keyboard when the drawer opens, using the decor view's window
                // token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navView.setNavigationItemSelectedListener(this);
        // The version text goes into the action view of the nav_app_version item, and only when
        // both that item and its view exist.
        MenuItem menuItem = navView.getMenu().findItem(R.id.nav_app_version);
        if (menuItem != null) {
            TextView tvAppVersion = (TextView) menuItem.getActionView();
            if (tvAppVersion != null) {
                tvAppVersion.setText(Utils.getVersionName());
            }
        }

        // get the header view, if there is one, then get the avatar and name
        View headerView = navView.getHeaderView(0);
        if (headerView != null) {
            mLogo = headerView.findViewById(R.id.restaurant_logo);
            mName = headerView.findViewById(R.id.restaurant_name);
        }
    }

    private void setProfileInfo(PartnerUser mPartnerUser) {
        mPartner = mPartnerUser.getPartner();
        mPartnerLocation = mPartnerUser.getLocation();
        mProfile = mPartnerUser.getProfile();

        // Each id is stored only when its part is present. A missing location, for example, leaves
        // the location id already held by HugoUserManager untouched by this call.
        if (mPartner != null) mUserManager.setPartnerId(mPartner.getObjectId());
        if (mPartnerLocation != null) mUserManager.setLocationId(mPartnerLocation.getObjectId());
        if (mProfile != null) mUserManager.setProfileId(mProfile.getObjectId());

        mUserManager.savePlayerId();
        if (mLogo != null) {
            if (mPartner != null) {
                // The path wraps the partner's object id and logo file name in fixed segments. For
                // example, object id abc and logo x.png give partner/abc/logo/__132-88-44__/x.png,
                // which AssetsUrl turns into a URL, with 44 as its third argument.
                final String path = "partner/" + mPartner.getObjectId() + "/logo/__132-88-44__/" + mPartner.getLogo();
                String logoUrl = AssetsUrl.getAssetUrl(this, path, 44);
                // The default avatar is shown while the logo loads.
                Picasso.with(this).load(logoUrl)
                        .placeholder(R.drawable.default_avatar)
                        .into(mLogo);
            } else {
                mLogo.setImageResource(R.drawable.default_avatar);
            }
        }

        if (mName != null) {
            // A missing partner, location or either name gives the not_available text. Otherwise a
            // partner named Pizza Uno at location Centro shows as Pizza Uno - Centro.
            if (mPartner == null || mPartner.getName() == null || mPartnerLocation == null || mPartnerLocation.getName() == null) {
                mName.setText(getString(R.string.not_available));
            } else {
                mName.setText(mPartner.getName() + " - " + mPartnerLocation.getName());
            }
        }
    }

    //endregion

    private void confirmLogout() {
        // The dialog cannot be cancelled, so only its two buttons close it. Continue calls
        // presenter.logout; Cancel does nothing. Any exception from building or showing the dialog
        // is printed and swallowed.
        try {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.order_pending_confirm_message_logout)
                    .setCancelable(false)
                    .setPositiveButton(R.string.continue_text, (dialog, which) -> mPresenter.logout())
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void hideLoadingWeb() {
        try {
            // Because of the isShowing check, calls from both onPageFinished and onDestroy dismiss
            // the dialog at most once. Exceptions from dismiss are printed, not thrown, so
            // teardown continues.
            if( mLoading != null && mLoading.isShowing() ) {
                mLoading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

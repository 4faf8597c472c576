/*
 * Hosts a navigation drawer, a scan area and the partner header, and builds its own presenter and
 * model. onCreate binds views, wires the presenter and model, sets up the toolbar and drawer, and
 * then asks the presenter for the partner profile, which is delivered to initProfile to fill the
 * header and record the partner, location and profile ids. Drawer items open the account and web
 * pages or start logout, which ends in onLogout. The scan area opens the code reader only on
 * devices that have a camera and a recent enough Android version.
 */
package com.selvelin.partner.entertainment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.parse.ParseException;
import com.squareup.picasso.Picasso;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.AccountActivity;
import com.selvelin.partner.activities.WebViewActivity;
import com.selvelin.partner.common.AssetsUrl;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.login.activity.LoginActivity;
import com.selvelin.partner.managers.HugoPartnerUserManager;
import com.selvelin.partner.managers.HugoProfileManager;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.Partner;
import com.selvelin.partner.models.PartnerLocation;
import com.selvelin.partner.models.PartnerUser;
import com.selvelin.partner.models.Profile;
import com.selvelin.partner.readcodes.ReadCodeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import me.pushy.sdk.Pushy;

public class EntertainmentActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        IEntertaiment.RequiredViewOps {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in setUpMVP; onCreate, onStop, onDestroy and the logout dialog all rely on it
     * existing.
     */
    private EntertainmentPresenter mPresenter;

    /**
     * Created in setUpMVP. mUserManager stays in this activity to record the ids, while the
     * profile and partner user managers are handed to the model.
     */
    private HugoUserManager mUserManager;
    private HugoProfileManager mHugoProfileManager;
    private HugoPartnerUserManager mHugoPartnerUserManager;

    /**
     * Taken from the last PartnerUser passed to setProfileInfo; any of them may be null.
     */
    PartnerLocation mPartnerLocation;
    Partner mPartner;
    Profile mProfile;

    /**
     * Views inside the drawer header, found in initDrawer; they stay null when there is no header,
     * and setProfileInfo checks for that.
     */
    private CircleImageView mLogo;
    private TextView mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertainment);

        // Binding must follow setContentView because it looks up views in the inflated layout.
        ButterKnife.bind(this);

        // Starts the Pushy SDK's push notification listener for this app.
        Pushy.listen(this);

        // The presenter must exist before getPartnerProfile runs at the end of onCreate.
        setUpMVP();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                // The title is enabled but set to an empty string, so the toolbar shows no text.
                actionBar.setTitle("");
            }
        }

        // Runs after setSupportActionBar so the drawer toggle works with the toolbar acting as
        // action bar.
        initDrawer();

        mPresenter.getPartnerProfile();
    }

    @Override
    protected void onStop() {
        // The presenter stops its work before the framework's own onStop.
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter cleans up first, then detachView releases this activity from it before the
        // framework destroys the activity.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every item, logout included, is refused without a connection; the toast explains why and
        // false is returned.
        if (!Utils.isInternetAvailable(this)) {
            Toast.makeText(this, R.string.internet_error_message_connection_is_not_available, Toast.LENGTH_LONG).show();
            return false;
        }

        switch (id) {
            default:
                break;
            case R.id.nav_account:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.nav_manual:
                // The FAQ and terms items both open WebViewActivity, passing the page title and
                // URL from string resources as the "title" and "url" extras.
                Intent faq = new Intent(EntertainmentActivity.this, WebViewActivity.class);
                faq.putExtra("title", getString(R.string.faq));
                faq.putExtra("url", getString(R.string.faq_url));
                startActivity(faq);
                break;
            case R.id.nav_terms_conditions:
                Intent terms = new Intent(EntertainmentActivity.this, WebViewActivity.class);
                terms.putExtra("title", getString(R.string.terms_and_conditions));
                terms.putExtra("url", getString(R.string.terms_and_conditions_url));
                startActivity(terms);
                break;
            case R.id.nav_logout:
                // Logout only starts after the user confirms in confirmLogout.
                confirmLogout();

                break;
        }

        // Returning false leaves the tapped item unmarked in the drawer; the drawer is not closed
        // here either.
        return false;
    }

    @Override
    public void initProfile(PartnerUser partnerUser) {
        setProfileInfo(partnerUser);
    }

    @Override
    public void onLogout(boolean result) {
        if (result) {
            Intent logout = new Intent(this, LoginActivity.class);
            // These flags clear the task, so after logging out the back button cannot return to
            // this screen.
            logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(logout);

        } else {
            // A failed logout keeps the user on this screen with a dialog that can only be closed
            // with OK.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_logout)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void showLoading(int messageId) {
        Utils.showProgressDialog(this, messageId);
    }

    @Override
    public void hideLoading() {
        Utils.dismissProgressDialog();
    }

    @Override
    public void showParseError(ParseException parseException) {
        // The exception's details are not shown; every parse error gives the same general message.
        Toast.makeText(this, R.string.error_general_cause, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.relativeScan)
    public void onViewClicked() {
        // Scanning needs a camera and an API level above JELLY_BEAN_MR2 (18), so API 19 is the
        // lowest that opens ReadCodeActivity; any other device gets the error dialog.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent readcode = new Intent(EntertainmentActivity.this, ReadCodeActivity.class);
            startActivity(readcode);
        } else {
            showDialog();
        }
    }

    /**
     * Attaches the model to this context and the presenter, gives it the profile and partner user
     * managers, and then attaches this view and the model to the presenter. The model is not kept
     * in a field here.
     */
    private void setUpMVP() {
        mPresenter = new EntertainmentPresenter();
        mUserManager = new HugoUserManager(this);
        mHugoProfileManager = new HugoProfileManager(this);
        mHugoPartnerUserManager = new HugoPartnerUserManager(this);
        EntertainmentModel mModel = new EntertainmentModel();
        mModel.attachPresenter(this, mPresenter);
        mModel.setHugoProfileManager(mHugoProfileManager);
        mModel.setHugoPartnerUserManager(mHugoPartnerUserManager);
        mPresenter.attachView(this, mModel);
    }

    private void initDrawer() {
        // The toggle links the drawer to the toolbar's navigation button; opening the drawer also
        // hides the soft keyboard so it does not cover the menu.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        };
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar icon match whether the drawer starts open or closed.
        toggle.syncState();

        navView.setNavigationItemSelectedListener(this);

        // The app version menu item shows the version name in its action view, and only when both
        // the item and that view exist.
        MenuItem appVersion = navView.getMenu().findItem(R.id.nav_app_version);
        if (appVersion != null) {
            TextView version = (TextView)appVersion.getActionView();
            if (version != null) {
                version.setText(Utils.getVersionName());
            }
        }

        // Index 0 is the first header of the navigation view, where the logo and name views live.
        View headerView = navView.getHeaderView(0);
        if (headerView != null) {
            mLogo = headerView.findViewById(R.id.restaurant_logo);
            mName = headerView.findViewById(R.id.restaurant_name);
        }
    }

    /**
     * Records the ids from the profile and then fills the header. Each id is set only when its
     * object is present, so a missing location leaves whatever location id was stored before.
     * savePlayerId runs in every case.
     */
    private void setProfileInfo(PartnerUser partnerUser) {
        mPartner = partnerUser.getPartner();
        mPartnerLocation = partnerUser.getLocation();
        mProfile = partnerUser.getProfile();

        if (mPartner != null) {
            mUserManager.setPartnerId(mPartner.getObjectId());
        }

        if (mPartnerLocation != null) {
            mUserManager.setLocationId(mPartnerLocation.getObjectId());
        }

        if (mProfile != null) {
            mUserManager.setProfileId(mProfile.getObjectId());
        }

        mUserManager.savePlayerId();

        if (mLogo != null) {
            if (mPartner != null) {
                // Display the image with tag size
                String logoPath = "partner/" + mPartner.getObjectId() + "/logo/__132-88-44__/" + mPartner.getLogo();
                // For a partner with object id "abc" and logo "x.png" the path is
                // "partner/abc/logo/__132-88-44__/x.png", which AssetsUrl turns into a URL
                // together with the value 44.
                String logoUrl = AssetsUrl.getAssetUrl(this, logoPath, 44);

                // Picasso shows the default avatar while the image loads.
                Picasso.with(this)
                        .load(logoUrl)
                        .placeholder(R.drawable.default_avatar)
                        .into(mLogo);

            } else {
                mLogo.setImageResource(R.drawable.default_avatar);
            }
        }

        if (mName != null) {
            // The header shows "partner name - location name" only when both objects and both
            // names are present; if any is missing it shows the not_available text instead.
            if (mPartner != null && mPartner.getName() != null && mPartnerLocation != null && mPartnerLocation.getName() != null) {
                mName.setText(mPartner.getName() + " - " + mPartnerLocation.getName());
            } else {
                mName.setText(getString(R.string.not_available));
            }
        }

    }

    /**
     * The dialog can't be dismissed by tapping outside it; Continue calls the presenter's logout,
     * whose result comes back through onLogout, and Cancel just closes it. Any exception while
     * building or showing it is only printed.
     */
    private void confirmLogout() {
        try {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.order_pending_confirm_message_logout)
                    .setCancelable(false)
                    .setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.logout();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error dialog for devices that cannot scan. The transparent window background removes the
     * default frame behind the layout, and the dialog is not cancelable, so its single button is
     * the only way to close it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_read_code);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The button found by buttonAccept only dismisses the dialog.
        AppCompatButton cancel = dialog.findViewById(R.id.buttonAccept);
        TextView message = dialog.findViewById(R.id.textViewMessage);
        CircleImageView imageViewIcon = dialog.findViewById(R.id.imageViewIcon);
        message.setText(R.string.error_scan_not_supported);
        imageViewIcon.setImageResource(R.drawable.ic_error);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }
}

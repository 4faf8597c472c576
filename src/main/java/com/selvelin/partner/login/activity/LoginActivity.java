/*
 * Hosts the login screen: it binds its views with ButterKnife, wires the view, presenter and model
 * in onCreate, and validates the credentials before handing them to the presenter. setUpMVP must
 * run before any click or editor action, because loginBtn and validate call mPresenter directly.
 * LoginModel receives this activity as its context together with the presenter, and the presenter
 * holds this activity as its view plus the model. On success the presenter calls back into
 * whichWay, which starts the next screen and finishes this one. onDestroy releases the model side
 * first and then detaches the view.
 */
package com.selvelin.partner.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.selvelin.partner.R;
import com.selvelin.partner.common.Connectivity;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.resetpassword.activity.ResetPasswordActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LoginActivity extends AppCompatActivity implements ILogin.RequiredViewOps, TextView.OnEditorActionListener {

    @BindView(R.id.editTextUser)
    EditText mUserIdEt;

    @BindView(R.id.user_pass)
    ShowHidePasswordEditText mUserPassEt;

    @BindView(R.id.type_tv)
    TextView mType;

    @BindView(R.id.app_version)
    TextView mAppVersion;

    @BindView(R.id.loadingView)
    ProgressBar mLoading;

    @BindView(R.id.sign_in_btn)
    Button mLoginBtn;

    private LoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before setUpViews, which dereferences mUserPassEt and mAppVersion; the
        // returned Unbinder is not kept here.
        ButterKnife.bind(this);
        setUpMVP();
        setUpViews();
    }

    /**
     * Initialize UI items and listeners.
     */
    private void setUpViews (){
        // Routes the password keyboard's action key through onEditorAction, so pressing Done
        // submits without touching the button.
        mUserPassEt.setOnEditorActionListener(this);
        mAppVersion.setText(Utils.getVersionName());
    }

    /**
     * Login button listener
     */
    @OnClick(R.id.sign_in_btn)
    public void loginBtn() {
        // With no connection the tap is ignored and no message is shown; the keyboard path in
        // onEditorAction does not make this check.
        if (Connectivity.isConnected(getApplicationContext())) validate();
    }

    @OnClick(R.id.reset_password)
    public void resetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // The reset screen is prefilled only when the id field is non-empty; the text is passed
        // untrimmed under the key "email".
        if (!mUserIdEt.getText().toString().isEmpty()) intent.putExtra("email", mUserIdEt.getText().toString());
        startActivity(intent);
    }



    @Override
    protected void onStop() {
        // Lets the model cancel its work before the activity stops.
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Order matters: the presenter first clears the model's user manager and detaches itself
        // from the model, and only then is the view detached; LoginModel's callbacks check
        // isPresenterAttached before touching the presenter.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Action for the keyboard button to login
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits; returning false lets the TextView still run its default
        // handling for the action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validate();
        }
        return false;
    }

    @Override
    public void showLoading() {
        // Disabling the button blocks a second tap while a request is in flight; hideLoading
        // re-enables it on every outcome.
        mLoginBtn.setEnabled(false);
        try {
            if (mLoading != null) mLoading.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            mLoginBtn.setEnabled(true);

            // The progress bar is touched only while attached, because this can run from a Parse
            // callback after the window is gone.
            if (mLoading != null && ViewCompat.isAttachedToWindow(mLoading))
                mLoading.setVisibility(View.GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void whichWay(Intent intent) {
        // Starts the screen chosen by LoginModel.verifyUserTerms, then finishes so Back does not
        // return to the login form.
        startActivity(intent);
        finish();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showSimpleMessage(int title, int message) {
        try {
            // The try guards against show failing when the dialog is requested from an async
            // callback and the activity can no longer host a window.
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize MVP
     */
    private void setUpMVP () {
        // The model gets its context, presenter and user manager before the presenter is attached,
        // so the model is fully configured before any login can reach it.
        mPresenter = new LoginPresenter();
        LoginModel mModel = new LoginModel();
        mModel.attachPresenter(this, mPresenter);
        mModel.setUserManager(new HugoUserManager(this));
        mPresenter.attachView(this, mModel);
    }

    /**
     * Validate the sign in fields
     */
    private void validate() {
        // Both fields are checked before returning, so each empty one gets its own error; an empty
        // id and an empty password set two errors and send no request.
        boolean error = false;
        if( mUserIdEt.getText().toString().isEmpty() ) {
            mUserIdEt.setError(getString(R.string.error_id_is_required));
            error = true;
        }

        if( mUserPassEt.getText().toString().isEmpty() ) {
            mUserPassEt.setError(getString(R.string.error_pass_is_required));
            error = true;
        }

        // Only the id is trimmed; the password is sent exactly as typed.
        if (!error) mPresenter.login(mUserIdEt.getText().toString().trim(), mUserPassEt.getText().toString());
    }
}

/*
 * Hosts the reset-password screen. It prefills the email from the launching intent and wires a
 * model and presenter together. It validates the address when the keyboard's Done action fires or
 * the button is tapped, and passes a valid address to the presenter. The presenter answers through
 * the view methods, which show or hide a progress dialog, show a snackbar, or open a dialog
 * leading back to login. Stop and destroy are forwarded to the presenter, so setUpMVP must have
 * run in onCreate first.
 */
package com.selvelin.partner.resetpassword.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvelin.partner.R;
import com.selvelin.partner.activities.BaseActivity;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.login.activity.LoginActivity;

import info.hoang8f.widget.FButton;

public class ResetPasswordActivity extends BaseActivity implements IResetPassword.RequiredViewOps {

    @BindView(R.id.activity_reset_password)
    CoordinatorLayout activityResetPassword;

    @BindView(R.id.user_email)
    EditText mUserEmailEt;

    private ResetPasswordPresenter mPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Replaced in onCreate by the "email" extra, which is null when the launcher supplied none;
     * the field then shows empty text.
     */
    String mEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Binding must follow setContentView so the annotated views exist to be found.
        ButterKnife.bind(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mEmail = getIntent().getStringExtra("email");

        // Runs before the listeners are attached, so mPresenter is set by the time validate can
        // run.
        setUpMVP();

        if(mUserEmailEt != null) {
            mUserEmailEt.setText(mEmail);
            mUserEmailEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validate();
                    }
                    // Returning false leaves the text view's own handling of the action in place.
                    return false;
                }
            });
        }

        FButton buttonReset = (FButton)findViewById(R.id.reset_password_btn);
        if(buttonReset != null) {
            buttonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validate();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Reset Password Screen");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps a progress dialog from staying up while the screen is not in
        // front.
        hideLoading();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy detaches it from the model, so later Parse callbacks are
        // dropped; the view is then detached from the presenter.
        mPresenter.onDestroy();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void createPasswordResetDoneAlertDialog() {
        // Any exception while building or showing the dialog is printed, and no dialog appears.
        try {
        new AlertDialog.Builder(this)
                .setMessage(R.string.email_send_to_user_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.back_to_login, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                        // These flags clear the task, so login becomes the only activity and Back
                        // does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                })
                .show();
        } catch (Exception ex) {
            ex.printStackTrace();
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
    public void showMessage(int messageId, int snackBarType, boolean isError) {
        Utils.showSnackBar(this, activityResetPassword, snackBarType, messageId, isError);
    }

    private void setUpMVP() {
        // Wire model, view and presenter together
        mPresenter = new ResetPasswordPresenter();
        ResetPasswordModel model = new ResetPasswordModel();
        model.attachPresenter(this, mPresenter);
        mPresenter.attachView(this, model);
    }

    private void validate() {
        boolean validateError = false;

        if(mUserEmailEt != null) {
            if (mUserEmailEt.getText().toString().isEmpty()) {
                mUserEmailEt.setError(getString(R.string.error_email_required));
                validateError = true;
            } else if (!isValidEmail(mUserEmailEt.getText().toString())) {
                mUserEmailEt.setError(getString(R.string.error_email_invalid));
                validateError = true;
            }
        }

        if (!validateError) {
            if(mUserEmailEt != null) {
                mPresenter.resetPassword(mUserEmailEt.getText().toString());
            }
        }
    }

    private static boolean isValidEmail(CharSequence target) {
        // The whole text must match Android's email pattern; a null target is rejected without
        // matching.
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}

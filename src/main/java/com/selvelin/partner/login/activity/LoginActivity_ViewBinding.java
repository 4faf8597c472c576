/*
 * Performs the ButterKnife binding for LoginActivity: it looks up each annotated view by id under
 * the given root, assigns it to the activity's fields and attaches debounced click listeners that
 * call loginBtn and resetPassword. A missing id makes findRequiredView throw while the constructor
 * runs. unbind reverses all of this, and it may be called only once.
 */
package com.selvelin.partner.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.selvelin.partner.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can detach the sign-in click listener.
   */
  private View view7f090188;

  /**
   * Kept only so unbind can detach the reset-password click listener.
   */
  private View view7f090163;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the search root, so the lookup covers the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mUserIdEt = Utils.findRequiredViewAsType(source, R.id.editTextUser, "field 'mUserIdEt'", EditText.class);
    target.mUserPassEt = Utils.findRequiredViewAsType(source, R.id.user_pass, "field 'mUserPassEt'", ShowHidePasswordEditText.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'mType'", TextView.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoading'", ProgressBar.class);
    // Looked up once as a plain View because it serves both the mLoginBtn field and the loginBtn
    // handler, then cast to Button.
    view = Utils.findRequiredView(source, R.id.sign_in_btn, "field 'mLoginBtn' and method 'loginBtn'");
    target.mLoginBtn = Utils.castView(view, R.id.sign_in_btn, "field 'mLoginBtn'", Button.class);
    view7f090188 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, a second guard against duplicate login
    // requests besides disabling the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password, "method 'resetPassword'");
    view7f090163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the activity.
    target.mUserIdEt = null;
    target.mUserPassEt = null;
    target.mType = null;
    target.mAppVersion = null;
    target.mLoading = null;
    target.mLoginBtn = null;

    view7f090188.setOnClickListener(null);
    view7f090188 = null;
    view7f090163.setOnClickListener(null);
    view7f090163 = null;
  }
}

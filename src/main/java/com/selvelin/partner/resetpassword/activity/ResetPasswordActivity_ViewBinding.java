/*
 * Fills ResetPasswordActivity's two view fields by id and clears them on unbind. The one-argument
 * constructor searches under the window's decor view. A missing view, or one of the wrong type,
 * makes findRequiredViewAsType throw.
 */
package com.selvelin.partner.resetpassword.activity;

import android.view.View;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        this.target = target;

        target.activityResetPassword = Utils.findRequiredViewAsType(source, R.id.activity_reset_password, "field 'activityResetPassword'", CoordinatorLayout.class);
        target.mUserEmailEt = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'mUserEmailEt'", EditText.class);
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // Unbinding is one-shot: target is nulled below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityResetPassword = null;
        target.mUserEmailEt = null;
    }
}

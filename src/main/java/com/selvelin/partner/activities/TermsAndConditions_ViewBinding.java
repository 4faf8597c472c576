/*
 * Binds the terms-and-conditions screen's web view, loading spinner and acceptance checkbox to
 * fields on the activity through Butter Knife. It also sends debounced taps on the accept button
 * to the activity's onViewClicked. The one-argument constructor searches the activity window's
 * decor view, and the two-argument one searches any given root. unbind clears the fields and the
 * click listener, and calling it a second time throws IllegalStateException.
 */
package com.selvelin.partner.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class TermsAndConditions_ViewBinding implements Unbinder {
  private TermsAndConditions target;

  /**
   * Kept only so that unbind can detach the click listener from the accept button.
   */
  private View view7f0a0030;

  public TermsAndConditions_ViewBinding(TermsAndConditions target) {
    this(target, target.getWindow().getDecorView());
  }

  public TermsAndConditions_ViewBinding(final TermsAndConditions target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source view, and the quoted text
    // names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoading'", ProgressBar.class);
    target.accept_check = Utils.findRequiredViewAsType(source, R.id.accept_check, "field 'accept_check'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.accept_btn, "method 'onViewClicked'");
    view7f0a0030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndConditions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call fail at the check above.
    this.target = null;

    target.webView = null;
    target.mLoading = null;
    target.accept_check = null;

    view7f0a0030.setOnClickListener(null);
    view7f0a0030 = null;
  }
}

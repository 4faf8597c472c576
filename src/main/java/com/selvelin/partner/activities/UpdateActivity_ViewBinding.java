/*
 * Binds the update screen's current-version and latest-version labels to fields on the activity
 * through Butter Knife. It also sends debounced taps on the update button to onViewClicked. The
 * one-argument constructor looks up views in the window's decor view. unbind releases the labels
 * and the listener, and it may run only once, because a second call throws IllegalStateException.
 */
package com.selvelin.partner.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  /**
   * Kept so that unbind can remove the listener from the update button.
   */
  private View view7f0a014a;

  public UpdateActivity_ViewBinding(UpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    target.latestVersion = Utils.findRequiredViewAsType(source, R.id.latest_version, "field 'latestVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_btn, "method 'onViewClicked'");
    view7f0a014a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.currentVersion = null;
    target.latestVersion = null;

    view7f0a014a.setOnClickListener(null);
    view7f0a014a = null;
  }
}

/*
 * Connects EntertainmentActivity to its layout: the constructor looks up the drawer, toolbar and
 * navigation view into the activity's fields and sends clicks on the scan area to onViewClicked,
 * and unbind reverses all of it. The required lookups throw when a view is missing or has the
 * wrong type, so a layout change must keep these ids and types.
 */
package com.selvelin.partner.entertainment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.selvelin.partner.R;

public class EntertainmentActivity_ViewBinding implements Unbinder {
  private EntertainmentActivity target;

  private View relativeScanView;

  @UiThread
  public EntertainmentActivity_ViewBinding(EntertainmentActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntertainmentActivity_ViewBinding(final EntertainmentActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.relativeScan, "method 'onViewClicked'");
    // Kept so unbind can remove the click listener later.
    relativeScanView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntertainmentActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.toolbar = null;
    target.navView = null;

    relativeScanView.setOnClickListener(null);
    relativeScanView = null;
  }
}

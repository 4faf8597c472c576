/*
 * Binds the four @BindView fields of AdministrativeActivity to views and clears them again. The
 * one-argument constructor searches the activity's window decor view; the two-argument one
 * searches any given root. Each field is filled by id, and the call fails with the field's name in
 * its message when the view is missing or of the wrong type.
 */
package com.selvelin.partner.administrative.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.selvelin.partner.R;

public class AdministrativeActivity_ViewBinding implements Unbinder {
  private AdministrativeActivity target;

  public AdministrativeActivity_ViewBinding(AdministrativeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdministrativeActivity_ViewBinding(AdministrativeActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.webViewReports = Utils.findRequiredViewAsType(source, R.id.webViewReports, "field 'webViewReports'", WebView.class);
  }

  @Override
  public void unbind() {
    AdministrativeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.toolbar = null;
    target.navView = null;
    target.webViewReports = null;
  }
}

/*
 * Looks up MainActivity's views from a root view and stores them in the activity's fields, using
 * ButterKnife lookup helpers. It also routes clicks on the reload button and on the disabled-items
 * area to the activity's onViewClicked. The constructor does every lookup and sets both listeners.
 * unbind reverses this by nulling the fields and removing the listeners. unbind can run only once,
 * since a second call finds target null and throws.
 */
package com.selvelin.partner.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.selvelin.partner.R;
import com.selvelin.partner.widgets.NonScrollableViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields. It is set to null there to mark the binding as
   * released.
   */
  private MainActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View fabButtonReloadView;
  private View relativeDisabledView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each required lookup throws with a message naming the field when the id is missing from the
    // layout or has a different view type. Layout changes must therefore keep these ids and types.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.textViewTotalDisabled = Utils.findRequiredViewAsType(source, R.id.textViewTotalDisabled, "field 'textViewTotalDisabled'", TextView.class);
    target.viewPagerMain = Utils.findRequiredViewAsType(source, R.id.viewPagerMain, "field 'viewPagerMain'", NonScrollableViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    View view;
    // The reload button needs both a field and a click handler. The view is looked up once, cast
    // for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.fabButtonReload, "field 'fabButtonReload' and method 'onViewClicked'");
    target.fabButtonReload = Utils.castView(view, R.id.fabButtonReload, "field 'fabButtonReload'", FloatingActionButton.class);
    fabButtonReloadView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.textViewTotalOrders = Utils.findRequiredViewAsType(source, R.id.textViewTotalOrders, "field 'textViewTotalOrders'", TextView.class);
    target.textViewNewOrders = Utils.findRequiredViewAsType(source, R.id.textViewNewOrders, "field 'textViewNewOrders'", TextView.class);
    target.textViewPreparationOrders = Utils.findRequiredViewAsType(source, R.id.textViewPreparationOrders, "field 'textViewPreparationOrders'", TextView.class);
    // relativeDisabled has no field in the activity. It is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.relativeDisabled, "method 'onViewClicked'");
    relativeDisabledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Prevents a second unbind, because the fields and listener views are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.toolbar = null;
    target.navView = null;
    target.textViewTotalDisabled = null;
    target.viewPagerMain = null;
    target.tabLayout = null;
    target.fabButtonReload = null;
    target.textViewTotalOrders = null;
    target.textViewNewOrders = null;
    target.textViewPreparationOrders = null;

    // Removing the listeners means the views no longer reference the activity through the
    // anonymous click handlers.
    fabButtonReloadView.setOnClickListener(null);
    fabButtonReloadView = null;
    relativeDisabledView.setOnClickListener(null);
    relativeDisabledView = null;
  }
}

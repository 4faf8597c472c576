/*
 * Looks up each required view by id under the given root, casts it and stores it in the matching
 * OptionsActivity field. It also attaches a debouncing click listener to the order-enqueued row
 * that calls onViewClicked. unbind clears every field and that listener, and it can succeed only
 * once.
 */
package com.selvelin.partner.menu.options.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class OptionsActivity_ViewBinding implements Unbinder {
  private OptionsActivity target;

  private View view7f09012b;

  @UiThread
  public OptionsActivity_ViewBinding(OptionsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionsActivity_ViewBinding(final OptionsActivity target, View source) {
    this.target = target;

    View view;
    target.activityOptions = Utils.findRequiredViewAsType(source, R.id.activity_options, "field 'activityOptions'", ConstraintLayout.class);
    target.totalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'totalOrders'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_enqueued_layout, "field 'orderEnqueuedLayout' and method 'onViewClicked'");
    target.orderEnqueuedLayout = Utils.castView(view, R.id.order_enqueued_layout, "field 'orderEnqueuedLayout'", RelativeLayout.class);
    // Kept so that unbind can remove the click listener it attaches.
    view7f09012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewProduct = Utils.findRequiredViewAsType(source, R.id.textViewProduct, "field 'textViewProduct'", TextView.class);
    target.recyclerViewOptions = Utils.findRequiredViewAsType(source, R.id.recyclerViewOptions, "field 'recyclerViewOptions'", RecyclerView.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionsActivity target = this.target;
    // A second call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityOptions = null;
    target.totalOrders = null;
    target.orderEnqueuedLayout = null;
    target.toolbar = null;
    target.textViewProduct = null;
    target.recyclerViewOptions = null;
    target.textViewEmpty = null;
    target.pb = null;

    view7f09012b.setOnClickListener(null);
    view7f09012b = null;
  }
}

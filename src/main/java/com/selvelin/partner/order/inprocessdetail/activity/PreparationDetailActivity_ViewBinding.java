/*
 * Binds the activity's views and click handlers. The constructor looks up each view by id in a
 * source tree, writes it into the activity's fields and routes clicks on three views to
 * onViewClicked; unbind reverses all of this. Unbind may run only once: the stored target becomes
 * null, and a second call throws.
 */
package com.selvelin.partner.order.inprocessdetail.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class PreparationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; null after unbinding marks the binding as
   * released.
   */
  private PreparationDetailActivity target;

  /**
   * The three clickable views are held only so that unbind can remove their listeners.
   */
  private View viewOrderEnqueuedLayout;

  private View viewBackBtn;

  private View viewCallRequestBtn;

  public PreparationDetailActivity_ViewBinding(PreparationDetailActivity target) {
    // With no explicit root, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PreparationDetailActivity_ViewBinding(final PreparationDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field, if the id is missing from the
    // tree or the view has another type, so the layout must contain every one of these views.
    target.activityProcessDetail = Utils.findRequiredViewAsType(source, R.id.activity_process_detail, "field 'activityProcessDetail'", CoordinatorLayout.class);
    target.totalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'totalOrders'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewOrderCode = Utils.findRequiredViewAsType(source, R.id.textViewOrderCode, "field 'textViewOrderCode'", TextView.class);
    target.imageViewDeliveryTypeIcon = Utils.findRequiredViewAsType(source, R.id.imageViewDeliveryTypeIcon, "field 'imageViewDeliveryTypeIcon'", ImageView.class);
    target.textViewDeliveryTypeLabel = Utils.findRequiredViewAsType(source, R.id.textViewDeliveryTypeLabel, "field 'textViewDeliveryTypeLabel'", TextView.class);
    target.cardViewNit = Utils.findRequiredViewAsType(source, R.id.cardViewNit, "field 'cardViewNit'", CardView.class);
    target.textViewNit = Utils.findRequiredViewAsType(source, R.id.textViewNit, "field 'textViewNit'", TextView.class);
    target.cardViewExpress = Utils.findRequiredViewAsType(source, R.id.cardViewExpress, "field 'cardViewExpress'", CardView.class);
    target.cardViewBill = Utils.findRequiredViewAsType(source, R.id.cardViewBill, "field 'cardViewBill'", CardView.class);
    target.textViewBillName = Utils.findRequiredViewAsType(source, R.id.textViewBillName, "field 'textViewBillName'", TextView.class);
    target.textViewBillNit = Utils.findRequiredViewAsType(source, R.id.textViewBillNit, "field 'textViewBillNit'", TextView.class);
    target.textViewBillAddress = Utils.findRequiredViewAsType(source, R.id.textViewBillAddress, "field 'textViewBillAddress'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.products = Utils.findRequiredViewAsType(source, R.id.products, "field 'products'", LinearLayout.class);
    target.textViewDriverTime = Utils.findRequiredViewAsType(source, R.id.textViewDriverTime, "field 'textViewDriverTime'", TextView.class);
    target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.textViewTotal, "field 'textViewTotal'", TextView.class);
    target.textViewPaymentType = Utils.findRequiredViewAsType(source, R.id.textViewPaymentType, "field 'textViewPaymentType'", TextView.class);
    target.textIGTF = Utils.findRequiredViewAsType(source, R.id.textIGTF, "field 'textIGTF'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_enqueued_layout, "method 'onViewClicked'");
    viewOrderEnqueuedLayout = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three views call the same method, which tells them apart by view id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_request_btn, "method 'onViewClicked'");
    viewCallRequestBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PreparationDetailActivity target = this.target;
    // A second unbind finds target null and fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above trips on any later call.
    this.target = null;

    // Drops the activity's references to every bound view.
    target.activityProcessDetail = null;
    target.totalOrders = null;
    target.toolbar = null;
    target.textViewOrderCode = null;
    target.imageViewDeliveryTypeIcon = null;
    target.textViewDeliveryTypeLabel = null;
    target.cardViewNit = null;
    target.textViewNit = null;
    target.cardViewExpress = null;
    target.cardViewBill = null;
    target.textViewBillName = null;
    target.textViewBillNit = null;
    target.textViewBillAddress = null;
    target.orderTimeTv = null;
    target.products = null;
    target.textViewDriverTime = null;
    target.textViewTotal = null;
    target.textViewPaymentType = null;
    target.textIGTF = null;

    // Removing the listeners stops the views from holding the activity through their click
    // callbacks.
    viewOrderEnqueuedLayout.setOnClickListener(null);
    viewOrderEnqueuedLayout = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewCallRequestBtn.setOnClickListener(null);
    viewCallRequestBtn = null;
  }
}

/*
 * Binds the six views of one pending-order row to the matching fields of a PendingOrderViewHolder.
 * The constructor looks up each id inside the row's root view, checks the view's type and assigns
 * it to the holder's package-visible field, failing at once if a view is absent or of another
 * type. unbind reverses this by nulling every field. The binder keeps the holder until unbind, and
 * a second unbind throws, so unbind can run only once per binder.
 */
package com.selvelin.partner.adapters;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

import info.hoang8f.widget.FButton;

public class PendingOrdersAdapter$PendingOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; becoming null after unbind is what lets a repeated unbind be
   * detected.
   */
  private PendingOrdersAdapter.PendingOrderViewHolder target;

  /**
   * Must run on the main thread because it reads the view hierarchy.
   */
  @UiThread
  public PendingOrdersAdapter$PendingOrderViewHolder_ViewBinding(PendingOrdersAdapter.PendingOrderViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this id is missing or has the wrong
    // type.
    target.textViewOrderCode = Utils.findRequiredViewAsType(source, R.id.textViewOrderCode, "field 'textViewOrderCode'", TextView.class);
    target.textViewClientName = Utils.findRequiredViewAsType(source, R.id.textViewClientName, "field 'textViewClientName'", TextView.class);
    target.imageViewDeliveryTypeIcon = Utils.findRequiredViewAsType(source, R.id.imageViewDeliveryTypeIcon, "field 'imageViewDeliveryTypeIcon'", ImageView.class);
    target.textViewDeliveryTypeLabel = Utils.findRequiredViewAsType(source, R.id.textViewDeliveryTypeLabel, "field 'textViewDeliveryTypeLabel'", TextView.class);
    target.chronometerOrderTime = Utils.findRequiredViewAsType(source, R.id.chronometerOrderTime, "field 'chronometerOrderTime'", Chronometer.class);
    target.buttonLookOrder = Utils.findRequiredViewAsType(source, R.id.buttonLookOrder, "field 'buttonLookOrder'", FButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views so the binder stops referencing the holder even though
    // the holder's own fields are cleared afterwards.
    PendingOrdersAdapter.PendingOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewOrderCode = null;
    target.textViewClientName = null;
    target.imageViewDeliveryTypeIcon = null;
    target.textViewDeliveryTypeLabel = null;
    target.chronometerOrderTime = null;
    target.buttonLookOrder = null;
  }
}

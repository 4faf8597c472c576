/*
 * Connects an OrdersInProcessAdapter.OrderViewHolder to the views of one row. The constructor
 * looks up each view by its resource id under the given root and stores it in the matching holder
 * field. unbind sets every one of those fields back to null. The holder is kept only between those
 * two steps, so unbind can succeed once per binding.
 */
package com.selvelin.partner.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvelin.partner.R;
import com.selvelin.partner.widgets.CustomProgressBar;
import com.selvelin.partner.widgets.slider.SlideView;

import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.widget.FButton;

public class OrdersInProcessAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It stays set until unbind, which uses null here as the sign
   * that the bindings are gone.
   */
  private OrdersInProcessAdapter.OrderViewHolder target;

  /**
   * Each lookup searches source for the id and checks the view's class. ButterKnife throws if the
   * view is missing or has another type, and its message names the field from the quoted
   * description. A layout that lacks any of these sixteen ids therefore fails here rather than at
   * first use.
   */
  public OrdersInProcessAdapter$OrderViewHolder_ViewBinding(OrdersInProcessAdapter.OrderViewHolder target, View source) {
    this.target = target;

    target.imageViewAvatar = Utils.findRequiredViewAsType(source, R.id.imageViewAvatar, "field 'imageViewAvatar'", CircleImageView.class);
    target.textViewOrderCode = Utils.findRequiredViewAsType(source, R.id.textViewOrderCode, "field 'textViewOrderCode'", TextView.class);
    target.textViewLabelName = Utils.findRequiredViewAsType(source, R.id.textViewLabelName, "field 'textViewLabelName'", TextView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewDriverCode = Utils.findRequiredViewAsType(source, R.id.textViewDriverCode, "field 'textViewDriverCode'", TextView.class);
    target.textViewStartTime = Utils.findRequiredViewAsType(source, R.id.textViewStartTime, "field 'textViewStartTime'", TextView.class);
    target.textViewNear = Utils.findRequiredViewAsType(source, R.id.textViewNear, "field 'textViewNear'", TextView.class);
    target.progressBarTime = Utils.findRequiredViewAsType(source, R.id.progressBarTime, "field 'progressBarTime'", CustomProgressBar.class);
    target.textViewEndTime = Utils.findRequiredViewAsType(source, R.id.textViewEndTime, "field 'textViewEndTime'", TextView.class);
    target.buttonLookOrder = Utils.findRequiredViewAsType(source, R.id.buttonLookOrder, "field 'buttonLookOrder'", FButton.class);
    target.fabButtonCallRequest = Utils.findRequiredViewAsType(source, R.id.fabButtonCallRequest, "field 'fabButtonCallRequest'", FloatingActionButton.class);
    target.sliderDelivery = Utils.findRequiredViewAsType(source, R.id.sliderDelivery, "field 'sliderDelivery'", SlideView.class);
    target.sliderTakeout = Utils.findRequiredViewAsType(source, R.id.sliderTakeout, "field 'sliderTakeout'", SlideView.class);
    target.linearAddDocument = Utils.findRequiredViewAsType(source, R.id.linearAddDocument, "field 'linearAddDocument'", LinearLayout.class);
    target.editTextBill = Utils.findRequiredViewAsType(source, R.id.editTextBill, "field 'editTextBill'", AppCompatEditText.class);
    target.editTextAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'editTextAmount'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    // Copies the holder into a local before the field is cleared, so the resets below can still
    // reach it.
    OrdersInProcessAdapter.OrderViewHolder target = this.target;
    // A second call finds target already null and fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view references means the holder no longer points at the row's views once it is
    // unbound.
    target.imageViewAvatar = null;
    target.textViewOrderCode = null;
    target.textViewLabelName = null;
    target.textViewName = null;
    target.textViewDriverCode = null;
    target.textViewStartTime = null;
    target.textViewNear = null;
    target.progressBarTime = null;
    target.textViewEndTime = null;
    target.buttonLookOrder = null;
    target.fabButtonCallRequest = null;
    target.sliderDelivery = null;
    target.sliderTakeout = null;
    target.linearAddDocument = null;
    target.editTextBill = null;
    target.editTextAmount = null;
  }
}

/*
 * Connects AccountActivity's view fields to the views in a layout. The constructor looks up each
 * view by id and assigns it to its matching field. ButterKnife's findRequiredViewAsType throws if
 * a view is missing or has the wrong type, so a layout without one of these ids fails at binding
 * time. unbind clears every field again and may run only once per binding.
 */
package com.selvelin.partner.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target) {
    // With no source given, the activity's window decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // The description string names the field in the error message thrown when the id is not found
    // or the view has another type.
    target.mTotalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'mTotalOrders'", TextView.class);
    target.mOrderCountLayout = Utils.findRequiredViewAsType(source, R.id.order_enqueued_layout, "field 'mOrderCountLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPosition'", TextView.class);
    target.mPartnerId = Utils.findRequiredViewAsType(source, R.id.partner_id, "field 'mPartnerId'", TextView.class);
    target.mAccountNumber = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountNumber'", TextView.class);
    target.mPartnerName = Utils.findRequiredViewAsType(source, R.id.partner_name, "field 'mPartnerName'", TextView.class);
    target.mLocationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'mLocationName'", TextView.class);
    target.mLocationAddress = Utils.findRequiredViewAsType(source, R.id.location_address, "field 'mLocationAddress'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.textViewReport = Utils.findRequiredViewAsType(source, R.id.textViewReport, "field 'textViewReport'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds on to
    // the activity.
    this.target = null;

    target.mTotalOrders = null;
    target.mOrderCountLayout = null;
    target.toolbar = null;
    target.mCover = null;
    target.mAvatar = null;
    target.mName = null;
    target.mPosition = null;
    target.mPartnerId = null;
    target.mAccountNumber = null;
    target.mPartnerName = null;
    target.mLocationName = null;
    target.mLocationAddress = null;
    target.mPhone = null;
    target.textViewReport = null;
  }
}

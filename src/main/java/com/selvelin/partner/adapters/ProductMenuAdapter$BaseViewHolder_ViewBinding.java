/*
 * Binds the eight views of one product-menu row to the fields of
 * ProductMenuAdapter.BaseViewHolder. The constructor finds each id in the row's root view, checks
 * its type and stores it in the holder, failing at once if any view is missing or mistyped.
 * Because header and product rows share one layout, both the header text and the product section
 * are bound for every holder. unbind nulls all eight fields, and a second call throws because the
 * holder reference is already cleared.
 */
package com.selvelin.partner.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class ProductMenuAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private ProductMenuAdapter.BaseViewHolder target;

  @UiThread
  public ProductMenuAdapter$BaseViewHolder_ViewBinding(ProductMenuAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    target.linearItemProduct = Utils.findRequiredViewAsType(source, R.id.linearItemProduct, "field 'linearItemProduct'", LinearLayout.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.linearProduct = Utils.findRequiredViewAsType(source, R.id.linearProduct, "field 'linearProduct'", LinearLayout.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
    // The quoted field name is put into the error message when this lookup fails.
    target.textViewOptionDisabled = Utils.findRequiredViewAsType(source, R.id.textViewOptionDisabled, "field 'textViewOptionDisabled'", TextView.class);
    target.switchProduct = Utils.findRequiredViewAsType(source, R.id.switchProduct, "field 'switchProduct'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductMenuAdapter.BaseViewHolder target = this.target;
    // The field is cleared before the views so the binder releases the holder and any later unbind
    // fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearItemProduct = null;
    target.textViewHeader = null;
    target.linearProduct = null;
    target.textViewName = null;
    target.textViewPrice = null;
    target.textViewDesc = null;
    target.textViewOptionDisabled = null;
    target.switchProduct = null;
  }
}

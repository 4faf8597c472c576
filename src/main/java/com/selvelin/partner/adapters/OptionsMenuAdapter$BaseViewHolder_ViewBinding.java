/*
 * Wires the four views of an options row into a BaseViewHolder's fields when the holder is built,
 * looking each one up by id in the row's root view, and clears those fields again on unbind so the
 * holder stops referencing them.
 */
package com.selvelin.partner.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class OptionsMenuAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private OptionsMenuAdapter.BaseViewHolder target;

  public OptionsMenuAdapter$BaseViewHolder_ViewBinding(OptionsMenuAdapter.BaseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is of another type.
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.linearOption = Utils.findRequiredViewAsType(source, R.id.linearOption, "field 'linearOption'", LinearLayout.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.switchOption = Utils.findRequiredViewAsType(source, R.id.switchOption, "field 'switchOption'", Switch.class);
  }

  @Override
  public void unbind() {
    OptionsMenuAdapter.BaseViewHolder target = this.target;
    // A second unbind call stops here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewHeader = null;
    target.linearOption = null;
    target.textViewName = null;
    target.switchOption = null;
  }
}

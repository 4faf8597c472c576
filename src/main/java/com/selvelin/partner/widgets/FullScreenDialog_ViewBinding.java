/*
 * Binds FullScreenDialog's four view fields from an inflated layout and clears them again on
 * unbind. findRequiredViewAsType fails if a view id is missing or the view has another type.
 * unbind may run only once: target is set to null, so a second call throws IllegalStateException.
 */
package com.selvelin.partner.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class FullScreenDialog_ViewBinding implements Unbinder {
  private FullScreenDialog target;

  @UiThread
  public FullScreenDialog_ViewBinding(FullScreenDialog target, View source) {
    this.target = target;

    target.imageViewProduct = Utils.findRequiredViewAsType(source, R.id.imageViewProduct, "field 'imageViewProduct'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
    target.imageViewExit = Utils.findRequiredViewAsType(source, R.id.imageViewExit, "field 'imageViewExit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewProduct = null;
    target.textViewName = null;
    target.textViewDesc = null;
    target.imageViewExit = null;
  }
}

/*
 * Looks up the five views the activity needs by id and assigns them to its fields, then clears
 * them again on unbind. Each lookup is required, so a layout that lacks one of those ids fails
 * during binding instead of leaving a null field.
 */
package com.selvelin.partner.readcodes;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;
import com.selvelin.partner.widgets.camerasource.CameraSourcePreview;
import com.selvelin.partner.widgets.camerasource.GraphicOverlay;

public class ReadCodeActivity_ViewBinding implements Unbinder {
  private ReadCodeActivity target;

  public ReadCodeActivity_ViewBinding(ReadCodeActivity target) {
    // Without an explicit root view, the activity window's decor view is searched, so
    // setContentView must already have run, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public ReadCodeActivity_ViewBinding(ReadCodeActivity target, View source) {
    this.target = target;

    target.fireFaceOverlay = Utils.findRequiredViewAsType(source, R.id.fireFaceOverlay, "field 'fireFaceOverlay'", GraphicOverlay.class);
    target.firePreview = Utils.findRequiredViewAsType(source, R.id.firePreview, "field 'firePreview'", CameraSourcePreview.class);
    target.relativeReader = Utils.findRequiredViewAsType(source, R.id.relativeReader, "field 'relativeReader'", RelativeLayout.class);
    target.relativeProgress = Utils.findRequiredViewAsType(source, R.id.relativeProgress, "field 'relativeProgress'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReadCodeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fireFaceOverlay = null;
    target.firePreview = null;
    target.relativeReader = null;
    target.relativeProgress = null;
    target.loadingView = null;
  }
}

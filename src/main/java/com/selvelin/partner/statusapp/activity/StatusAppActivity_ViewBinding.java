/*
 * Binds StatusAppActivity's view fields to views found under a root view, and routes clicks on
 * restartServiceButton to onViewClicked through a debouncing listener. unbind reverses this by
 * nulling every field and removing the listener, and may run only once.
 */
package com.selvelin.partner.statusapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

import info.hoang8f.widget.FButton;

public class StatusAppActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it, so a second unbind throws.
   */
  private StatusAppActivity target;

  /**
   * Keeps the restart button so unbind can remove its click listener after the activity's field is
   * nulled.
   */
  private View view7f090165;

  public StatusAppActivity_ViewBinding(StatusAppActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public StatusAppActivity_ViewBinding(final StatusAppActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is absent or the view
    // has a different type.
    target.activityStatus = Utils.findRequiredViewAsType(source, R.id.activityStatus, "field 'activityStatus'", LinearLayout.class);
    target.totalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'totalOrders'", TextView.class);
    target.orderEnqueuedLayout = Utils.findRequiredViewAsType(source, R.id.order_enqueued_layout, "field 'orderEnqueuedLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewVersionApp = Utils.findRequiredViewAsType(source, R.id.textViewVersionApp, "field 'textViewVersionApp'", TextView.class);
    target.textViewDevice = Utils.findRequiredViewAsType(source, R.id.textViewDevice, "field 'textViewDevice'", TextView.class);
    target.textViewVersionAndroid = Utils.findRequiredViewAsType(source, R.id.textViewVersionAndroid, "field 'textViewVersionAndroid'", TextView.class);
    target.linearTest = Utils.findRequiredViewAsType(source, R.id.linearTest, "field 'linearTest'", LinearLayout.class);
    target.textViewSpeed = Utils.findRequiredViewAsType(source, R.id.textViewSpeed, "field 'textViewSpeed'", TextView.class);
    target.textViewLatency = Utils.findRequiredViewAsType(source, R.id.textViewLatency, "field 'textViewLatency'", TextView.class);
    target.textViewIntensity = Utils.findRequiredViewAsType(source, R.id.textViewIntensity, "field 'textViewIntensity'", TextView.class);
    target.textViewBattery = Utils.findRequiredViewAsType(source, R.id.textViewBattery, "field 'textViewBattery'", TextView.class);
    target.textViewSaveMode = Utils.findRequiredViewAsType(source, R.id.textViewSaveMode, "field 'textViewSaveMode'", TextView.class);
    target.textViewWifi = Utils.findRequiredViewAsType(source, R.id.textViewWifi, "field 'textViewWifi'", TextView.class);
    target.textViewNavigation = Utils.findRequiredViewAsType(source, R.id.textViewNavigation, "field 'textViewNavigation'", TextView.class);
    target.textViewWifiSuggest = Utils.findRequiredViewAsType(source, R.id.textViewWifiSuggest, "field 'textViewWifiSuggest'", TextView.class);
    target.textViewNotification = Utils.findRequiredViewAsType(source, R.id.textViewNotification, "field 'textViewNotification'", TextView.class);
    target.textViewToken = Utils.findRequiredViewAsType(source, R.id.textViewToken, "field 'textViewToken'", TextView.class);
    target.playerPlayPauseButton = Utils.findRequiredViewAsType(source, R.id.playerPlayPauseButton, "field 'playerPlayPauseButton'", AppCompatImageView.class);
    target.textViewService = Utils.findRequiredViewAsType(source, R.id.textViewService, "field 'textViewService'", TextView.class);
    // The restart button is looked up untyped first, so the same View can be cast into the field
    // and given the click listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.restartServiceButton, "field 'restartServiceButton' and method 'onViewClicked'");
    target.restartServiceButton = Utils.castView(view, R.id.restartServiceButton, "field 'restartServiceButton'", FButton.class);
    view7f090165 = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread, so a fast double tap does not send the stop and start sequence
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    StatusAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
    this.target = null;

    target.activityStatus = null;
    target.totalOrders = null;
    target.orderEnqueuedLayout = null;
    target.toolbar = null;
    target.textViewVersionApp = null;
    target.textViewDevice = null;
    target.textViewVersionAndroid = null;
    target.linearTest = null;
    target.textViewSpeed = null;
    target.textViewLatency = null;
    target.textViewIntensity = null;
    target.textViewBattery = null;
    target.textViewSaveMode = null;
    target.textViewWifi = null;
    target.textViewNavigation = null;
    target.textViewWifiSuggest = null;
    target.textViewNotification = null;
    target.textViewToken = null;
    target.playerPlayPauseButton = null;
    target.textViewService = null;
    target.restartServiceButton = null;

    // Removing the listener drops the button's reference to this binding and, through it, to the
    // activity.
    view7f090165.setOnClickListener(null);
    view7f090165 = null;
  }
}

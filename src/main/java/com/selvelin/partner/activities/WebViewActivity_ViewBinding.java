/*
 * Binds the web view screen's order-count label, toolbar and web view to fields on the activity
 * through Butter Knife. Debounced taps on the enqueued-orders layout go to onViewClicked. The
 * one-argument constructor searches the window's decor view. unbind nulls the fields and removes
 * the listener, and a second call throws IllegalStateException because the target is already
 * cleared.
 */
package com.selvelin.partner.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Kept so that unbind can remove the click listener set on the enqueued-orders layout.
   */
  private View view7f0a011f;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTotalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'mTotalOrders'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // The click target is a layout, not a button, so the whole enqueued-orders area is tappable.
    view = Utils.findRequiredView(source, R.id.order_enqueued_layout, "method 'onViewClicked'");
    view7f0a011f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind finds target null and throws.
    this.target = null;

    target.mTotalOrders = null;
    target.toolbar = null;
    target.webView = null;

    view7f0a011f.setOnClickListener(null);
    view7f0a011f = null;
  }
}

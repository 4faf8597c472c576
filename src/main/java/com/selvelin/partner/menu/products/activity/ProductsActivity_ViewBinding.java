/*
 * Binds ProductsActivity's annotated view fields to views looked up in the layout and routes the
 * order banner's click to onViewClicked, then clears all of it on unbind. Lookups use
 * required-view helpers, so a missing id or a wrong view type fails while the binding is
 * constructed rather than leaving a null field. The one-argument constructor searches the window's
 * decor view.
 */
package com.selvelin.partner.menu.products.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelin.partner.R;

public class ProductsActivity_ViewBinding implements Unbinder {
    private ProductsActivity target;

    private View orderEnqueuedLayoutView;

    public ProductsActivity_ViewBinding(ProductsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProductsActivity_ViewBinding(final ProductsActivity target, View source) {
        this.target = target;

        View view;
        target.activityProducts = Utils.findRequiredViewAsType(source, R.id.activity_products, "field 'activityProducts'", ConstraintLayout.class);
        target.totalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'totalOrders'", TextView.class);
        // The banner view is kept in orderEnqueuedLayoutView so unbind can remove its click
        // listener; DebouncingOnClickListener drops rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.order_enqueued_layout, "field 'orderEnqueuedLayout' and method 'onViewClicked'");
        target.orderEnqueuedLayout = Utils.castView(view, R.id.order_enqueued_layout, "field 'orderEnqueuedLayout'", RelativeLayout.class);
        orderEnqueuedLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerViewProducts = Utils.findRequiredViewAsType(source, R.id.recyclerViewProducts, "field 'recyclerViewProducts'", RecyclerView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ContentLoadingProgressBar.class);
        target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductsActivity target = this.target;
        // unbind may run only once: target is nulled on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityProducts = null;
        target.totalOrders = null;
        target.orderEnqueuedLayout = null;
        target.toolbar = null;
        target.recyclerViewProducts = null;
        target.pb = null;
        target.textViewEmpty = null;

        orderEnqueuedLayoutView.setOnClickListener(null);
        orderEnqueuedLayoutView = null;
    }
}

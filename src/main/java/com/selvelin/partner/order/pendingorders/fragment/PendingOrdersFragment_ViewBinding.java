/*
 * Binds the four view fields of PendingOrdersFragment from an inflated layout and clears them
 * again on unbind.
 */
package com.selvelin.partner.order.pendingorders.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelin.partner.R;
import com.selvelin.partner.common.RecyclerViewEmptySupport;

public class PendingOrdersFragment_ViewBinding implements Unbinder {
    private PendingOrdersFragment target;

    public PendingOrdersFragment_ViewBinding(PendingOrdersFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view with the id is missing or of another type, so
        // the layout must contain all four views.
        target.noResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResult'", LinearLayout.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerViewEmptySupport.class);
        target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", SwipeRefreshLayout.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ContentLoadingProgressBar.class);
    }

    @Override
    public void unbind() {
        PendingOrdersFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are nulled, so the binding keeps no reference to
        // the fragment afterwards.
        this.target = null;

        target.noResult = null;
        target.recycleView = null;
        target.pullRefresh = null;
        target.pb = null;
    }
}

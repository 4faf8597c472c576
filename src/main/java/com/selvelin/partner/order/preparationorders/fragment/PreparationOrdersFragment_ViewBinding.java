/*
 * Looks up the fragment's four views by id in the inflated layout and stores them in its fields.
 * unbind sets those fields back to null and can run only once per binding.
 */
package com.selvelin.partner.order.preparationorders.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvelin.partner.R;
import com.selvelin.partner.common.RecyclerViewEmptySupport;

public class PreparationOrdersFragment_ViewBinding implements Unbinder {
    private PreparationOrdersFragment target;

    public PreparationOrdersFragment_ViewBinding(PreparationOrdersFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ContentLoadingProgressBar.class);
        target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'editTextSearch'", AppCompatEditText.class);
        target.tabLayoutPreparation = Utils.findRequiredViewAsType(source, R.id.tabLayoutPreparation, "field 'tabLayoutPreparation'", TabLayout.class);
        target.recycleViewOrders = Utils.findRequiredViewAsType(source, R.id.recycleViewOrders, "field 'recycleViewOrders'", RecyclerViewEmptySupport.class);
    }

    @Override
    public void unbind() {
        PreparationOrdersFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of passing
        // quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pb = null;
        target.editTextSearch = null;
        target.tabLayoutPreparation = null;
        target.recycleViewOrders = null;
    }
}

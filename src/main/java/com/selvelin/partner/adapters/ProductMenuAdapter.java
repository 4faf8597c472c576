/*
 * Shows a single list of category headers and products for a menu. Items that implement
 * StickyHeader are view type 1 and show only their name as header text; all other items are type 0
 * and show name, description, formatted price, a count of disabled options and an enabled switch.
 * Turning the switch sends the position, product id and new state to the presenter when the
 * network is available, and otherwise reports no connection. Tapping a product that has options
 * opens OptionsActivity for a result. getAdapterData gives the sticky-header code the same list
 * the rows are built from.
 */
package com.selvelin.partner.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelin.partner.R;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.menu.options.activity.OptionsActivity;
import com.selvelin.partner.menu.products.activity.IProducts;
import com.selvelin.partner.menu.products.activity.ProductsActivity;
import com.selvelin.partner.models.ProductItem;
import com.selvelin.partner.widgets.stickyheader.StickyHeader;
import com.selvelin.partner.widgets.stickyheader.StickyHeaderHandler;

import java.util.List;

public class ProductMenuAdapter extends RecyclerView.Adapter<ProductMenuAdapter.BaseViewHolder>
        implements StickyHeaderHandler {

    /**
     * Shared by reference with the sticky-header handling through getAdapterData, so both read the
     * same item order.
     */
    private List<ProductItem> productList;
    private HugoUserManager mUserManager;
    private Activity activity;

    private IProducts.RequiredPresenterOps presenter;

    public ProductMenuAdapter(Activity activity, IProducts.RequiredPresenterOps presenter, HugoUserManager mUserManager, final List<ProductItem> productList) {
        this.activity = activity;
        this.presenter = presenter;
        this.mUserManager = mUserManager;
        this.productList = productList;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of header, product, product, the types are 1, 0, 0.
        return (productList.get(position) instanceof StickyHeader) ? 1 : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_product, parent, false);
        // Both types inflate the same layout; they differ only in which of its two sections
        // onBindViewHolder makes visible.
        return (viewType == 0) ? new ProductMenuAdapter.ProductViewHolder(itemView) : new ProductMenuAdapter.CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header rows get neither a click listener nor a switch listener here.
        if (getItemViewType(position) == 1) {
            holder.textViewHeader.setVisibility(View.VISIBLE);
            holder.linearProduct.setVisibility(View.GONE);
            holder.textViewHeader.setText(productList.get(position).getName());
        } else {
            holder.linearItemProduct.setOnClickListener(new ProductMenuAdapter.OnProductClickListener(productList.get(position)));
            holder.textViewHeader.setVisibility(View.GONE);
            holder.linearProduct.setVisibility(View.VISIBLE);

            holder.textViewName.setText(productList.get(position).getName());
            holder.textViewDesc.setText(productList.get(position).getDesc());
            // The price is formatted with the user's decimal and thousands symbols, then joined
            // with the currency through cash_label.
            String price = Utils.formatCash(productList.get(position).getPrice(), mUserManager.getDecimalPointSymbol(), mUserManager.getThousandsSepSymbol());
            holder.textViewPrice.setText(activity.getResources().getString(R.string.cash_label, mUserManager.getCurrency(), price));
            // A positive count of disabled options is shown in the label; with zero the label is
            // INVISIBLE, so it still keeps its space in the layout.
            if (productList.get(position).getOptionsDisabled() > 0) {
                holder.textViewOptionDisabled.setVisibility(View.VISIBLE);
                holder.textViewOptionDisabled.setText(activity.getResources().getString(R.string.option_disabled_label, String.valueOf(productList.get(position).getOptionsDisabled())));
            } else {
                holder.textViewOptionDisabled.setVisibility(View.INVISIBLE);
            }

            // setChecked runs before the new listener is attached, and onViewRecycled has removed
            // the old one, so restoring the state does not report a change for the product the
            // holder showed before.
            holder.switchProduct.setChecked(productList.get(position).isEnabled());
            // The position is fixed at bind time and passed to the presenter with the product id.
            holder.switchProduct.setOnCheckedChangeListener(new OnStatusChange(position, productList.get(position).getProductId()));
        }
    }

    /**
     * Clears the switch listener when a holder returns to the pool, so the reused holder no longer
     * holds its last product's listener.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.switchProduct.setOnCheckedChangeListener(null);
    }

    @Override
    public List<?> getAdapterData() {
        return productList;
    }

    /**
     * Updates the model and then rebinds every row, so each switch is set again from isEnabled.
     */
    public void changeStatusItem(int position, boolean isChecked) {
        productList.get(position).setEnabled(isChecked);
        notifyDataSetChanged();
    }

    private class OnStatusChange implements CompoundButton.OnCheckedChangeListener {
        private int position;
        private String productId;

        public OnStatusChange(int position, String productId) {
            this.position = position;
            this.productId = productId;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When offline, the presenter is only told there is no connection, and no status
            // change is requested.
            if (Utils.isInternetAvailable(activity)) {
                presenter.changeProductStatus(position, productId, isChecked);
            } else {
                presenter.onNoInternetConnection();
            }
        }
    }

    private class OnProductClickListener implements View.OnClickListener {
        private ProductItem productItem;

        public OnProductClickListener(ProductItem productItem) {
            this.productItem = productItem;
        }

        @Override
        public void onClick(View v) {
            // The product id and name are passed as extras, and the request code is
            // ProductsActivity.UPDATE_OPTIONS_RESULT; products without options show a toast
            // instead.
            if (productItem.isHasOptions()) {
                activity.startActivityForResult(
                        new Intent(activity, OptionsActivity.class)
                                .putExtra("productId", productItem.getProductId())
                                .putExtra("name", productItem.getName()), ProductsActivity.UPDATE_OPTIONS_RESULT);
            } else {
                Toast.makeText(activity, activity.getString(R.string.producto), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Holds the views of both the header and the product section; the two subclasses add nothing
     * and exist only to tell the view types apart.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.linearItemProduct)
        LinearLayout linearItemProduct;
        @BindView(R.id.textViewHeader)
        TextView textViewHeader;
        @BindView(R.id.linearProduct)
        LinearLayout linearProduct;
        @BindView(R.id.textViewName)
        TextView textViewName;
        @BindView(R.id.textViewPrice)
        TextView textViewPrice;
        @BindView(R.id.textViewDesc)
        TextView textViewDesc;
        @BindView(R.id.textViewOptionDisabled)
        TextView textViewOptionDisabled;
        @BindView(R.id.switchProduct)
        Switch switchProduct;

        BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class ProductViewHolder extends BaseViewHolder {
        ProductViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CategoryViewHolder extends BaseViewHolder {

        CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}

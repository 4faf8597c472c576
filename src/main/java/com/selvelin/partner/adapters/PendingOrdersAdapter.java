/*
 * Turns a list of orders into RecyclerView rows, each showing the order code, the client name, the
 * delivery type with icon and label, and a chronometer that runs from the order's insertion time.
 * onCreateViewHolder stores the parent's Context, which the binding step later uses for strings
 * and drawables. A row's button hands its order to whichever callback ViewOrderCallbackListener
 * last stored. All rows use one holder type.
 */
package com.selvelin.partner.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelin.partner.R;
import com.selvelin.partner.common.Utils;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.models.Order;

import info.hoang8f.widget.FButton;

import java.util.List;

public class PendingOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up after a notify
     * call.
     */
    private List<Order> items;
    /**
     * Set from the parent in onCreateViewHolder and read during binding, which always follows
     * holder creation.
     */
    private Context context;
    private ICallback<Order> cb;

    public PendingOrdersAdapter(List<Order> items) {
        this.items = items;
    }

    /**
     * The click lambda reads this field when tapped, so a later registration also applies to rows
     * already bound.
     */
    public void ViewOrderCallbackListener(ICallback<Order> cb) {
        this.cb = cb;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        context = parent.getContext();
        return getView(parent);
    }

    @SuppressLint("InflateParams")
    @NonNull
    private PendingOrderViewHolder getView(@NonNull final ViewGroup parent) {
        // Passing the parent supplies its layout params, while attachToRoot is false because
        // RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_order_row, parent, false);
        return new PendingOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        setPendingOrderViewHolder((PendingOrderViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter default, so every row has the same type and the cast in onBindViewHolder
     * always sees a PendingOrderViewHolder.
     */
    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    /**
     * Accepts positions from 0 to size-1; with three orders, position 3 returns null and the row
     * is left as it was.
     */
    private Order getItem(final int position) {
        if (position >= 0 && position <= items.size() - 1) {
            return items.get(position);
        }
        return null;
    }

    private void setPendingOrderViewHolder(@NonNull final PendingOrderViewHolder holder, final int position) {
        final Order item = getItem(position);
        if (item != null) {
            // Stopping, rebasing and restarting makes a recycled row count from this order's base
            // instead of continuing the previous order's timer.
            final long orderTimeBase = Utils.getOrderTimeBase(item.getOrderInsertedTime());
            if (holder.chronometerOrderTime != null) {
                holder.chronometerOrderTime.stop();
                holder.chronometerOrderTime.setBase(orderTimeBase);
                holder.chronometerOrderTime.start();
            }
            holder.textViewOrderCode.setText(context.getResources().getString(R.string.order_id_value, item.getOrderId().toString()));
            // A null client name shows the fixed text "No disponible".
            if (item.getClientName() != null) {
                holder.textViewClientName.setText(item.getClientName());
            } else {
                holder.textViewClientName.setText("No disponible");
            }

            // Only the exact value "takeout" gets the takeout look; any other non-null value is
            // shown as delivery. When the type is null, the icon and label keep whatever was last
            // set on them.
            if (item.getDeliveryType() != null) {
                if (TextUtils.equals(item.getDeliveryType(), "takeout")) {
                    holder.imageViewDeliveryTypeIcon.setImageResource(R.drawable.ic_takeout_icon);
                    holder.textViewDeliveryTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_shape_takeout));
                    holder.textViewDeliveryTypeLabel.setText(context.getResources().getString(R.string.order_op_takeout_tab));
                } else {
                    holder.imageViewDeliveryTypeIcon.setImageResource(R.drawable.ic_delivery_icon);
                    holder.textViewDeliveryTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_shape_delivery));
                    holder.textViewDeliveryTypeLabel.setText(context.getResources().getString(R.string.order_op_delivery_tab));
                }
            }

            // Replaced on every bind, so a tap passes the order most recently bound to this
            // holder.
            holder.buttonLookOrder.setOnClickListener(view -> cb.success(item));
        }
    }

    /**
     * Fields are package-visible so the binder class can assign them when ButterKnife.bind runs in
     * the constructor.
     */
    static class PendingOrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewOrderCode)
        TextView textViewOrderCode;
        @BindView(R.id.textViewClientName)
        TextView textViewClientName;
        @BindView(R.id.imageViewDeliveryTypeIcon)
        ImageView imageViewDeliveryTypeIcon;
        @BindView(R.id.textViewDeliveryTypeLabel)
        TextView textViewDeliveryTypeLabel;
        @BindView(R.id.chronometerOrderTime)
        Chronometer chronometerOrderTime;
        @BindView(R.id.buttonLookOrder)
        FButton buttonLookOrder;

        private PendingOrderViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows archived orders from a fixed array as rows with the order id, client name, status and
 * order time. Tapping a row's view button hands that row's OrderHistory to the callback set
 * through ViewOrderCallbackListener. clear drops the array and tells the RecyclerView that every
 * row was removed. After that the adapter reports zero rows. The array is kept by reference and
 * never copied.
 */
package com.selvelin.partner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvelin.partner.R;
import com.selvelin.partner.interfaces.ICallback;
import com.selvelin.partner.models.OrderHistory;

import info.hoang8f.widget.FButton;

public class ArchiveOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Interfaces
    private ICallback<OrderHistory> cbViewOrder;

    //Array of archived orders
    private OrderHistory[] items;

    public ArchiveOrdersAdapter(OrderHistory[] items) {
        this.items = items;
    }

    //Interfaces****************************************************************************
    public void ViewOrderCallbackListener(ICallback<OrderHistory> callback) {
        cbViewOrder = callback;
    }

    //Overriding methods***********************************************************

    @Override
    public int getItemCount() {
        // A null array, whether passed in or left by clear, gives an empty list instead of an
        // exception.
        return (items != null) ? items.length : 0;
    }

    private OrderHistory getItem(int position) {
        return items[position];
    }

    public void clear() {
        if (items != null) {
            // The size is read before the array is dropped so that the removal notice covers the
            // old rows: with 5 orders it sends notifyItemRangeRemoved(0, 5). A second call finds
            // null and does nothing.
            int size = items.length;
            items = null;

            notifyItemRangeRemoved(0, size);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Inflate the custom layout
        view = inflater.inflate(R.layout.archive_order_row, parent, false);

        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setOrderViewHolder((OrderViewHolder)holder, position);
    }

    //Populate ViewHolder
    private void setOrderViewHolder(OrderViewHolder orderViewHolder, int position) {
        OrderHistory order = getItem(position);
        if (order != null) {
            // String.valueOf turns the prefix into text whatever its type, so a null prefix shows
            // as "null".
            orderViewHolder.mOrderIdTv.setText(String.valueOf(order.getOrder_id_prefix()));
            orderViewHolder.mClientName.setText(order.getClient_name());

            orderViewHolder.mOrderStatus.setText(order.getOrder_status());
            final String order_time = order.getOrder_time();
            // Upper-cases only the first character and keeps the rest, so "martes" becomes
            // "Martes". A null time passes through unchanged.
            final String str_order_time = order_time != null ? order_time.substring(0, 1).toUpperCase() + order_time.substring(1) : order_time;
            orderViewHolder.mOrderDate.setText(str_order_time);
        }
    }

    //ViewHolder ***********************************************************************
    private class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView mOrderIdTv;
        private TextView mClientName;
        private TextView mOrderDate;
        private TextView mOrderStatus;
        private FButton mViewOrderBtn;

        private OrderViewHolder(View itemView) {
            super(itemView);

            mOrderIdTv = (TextView)itemView.findViewById(R.id.order_id);
            mClientName = (TextView)itemView.findViewById(R.id.client_name);
            mOrderDate = (TextView)itemView.findViewById(R.id.order_date);
            mOrderStatus = (TextView)itemView.findViewById(R.id.order_status);

            mViewOrderBtn = (FButton)itemView.findViewById(R.id.view_order);
            // Layouts without a view_order button get no listener, so their rows are not tappable.
            if (mViewOrderBtn != null) {
                mViewOrderBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read at tap time, so it follows the row's current place
                        // in the list rather than where it was bound.
                        OrderHistory order = getItem(getAdapterPosition());
                        cbViewOrder.success(order);
                    }
                });
            }
        }
    }
}

/*
 * Shows weekly groups of archived orders, one row per OrderHistoryWeekly with its start and end
 * texts. A tap on a row's view-orders button passes that week's object to the callback set through
 * ViewOrderCallbackListener. clear nulls the array and reports all rows removed, and getItemCount
 * then returns zero. Unlike the plain archive adapter, getItem is public, so callers can read a
 * week by position.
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
import com.selvelin.partner.models.OrderHistoryWeekly;

import info.hoang8f.widget.FButton;

public class ArchiveOrdersGroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Interfaces
    private ICallback<OrderHistoryWeekly> cbViewOrder;

    //Array of weekly order groups
    private OrderHistoryWeekly[] items;

    public ArchiveOrdersGroupedAdapter(OrderHistoryWeekly[] items) {
        this.items = items;
    }

    //Interfaces****************************************************************************
    public void ViewOrderCallbackListener(ICallback<OrderHistoryWeekly> callback) {
        cbViewOrder = callback;
    }

    //Overriding methods***********************************************************

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, which is how the list looks after clear.
        return (items != null) ? items.length : 0;
    }

    public OrderHistoryWeekly getItem(int position) {
        return items[position];
    }

    public void clear() {
        if (items != null) {
            // Captures the count first so that notifyItemRangeRemoved covers every old row, for
            // example (0, 4) for four weeks. Calling it again does nothing.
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
        view = inflater.inflate(R.layout.archive_order_grouped_row, parent, false);

        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setOrderViewHolder((OrderViewHolder)holder, position);
    }

    //Populate ViewHolder
    private void setOrderViewHolder(OrderViewHolder orderViewHolder, int position) {
        OrderHistoryWeekly order = getItem(position);
        if (order != null) {
            final String start_of_week_txt = order.getStart_of_week_txt();
            // Only the first character is upper-cased, so "lunes 3" becomes "Lunes 3". Null stays
            // null.
            final String str_start_of_week_txt = start_of_week_txt != null ? start_of_week_txt.substring(0, 1).toUpperCase() + start_of_week_txt.substring(1) : start_of_week_txt;
            final String end_of_week_txt = order.getEnd_of_week_txt();
            // The end text goes through the same capitalisation as the start text.
            final String str_end_of_week_txt = end_of_week_txt != null ? end_of_week_txt.substring(0, 1).toUpperCase() + end_of_week_txt.substring(1) : end_of_week_txt;
            orderViewHolder.mFrom.setText(str_start_of_week_txt);
            orderViewHolder.mTo.setText(str_end_of_week_txt);
        }
    }

    //ViewHolder ***********************************************************************
    private class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView mFrom;
        private TextView mTo;
        private FButton mViewOrdersBtn;

        private OrderViewHolder(View itemView) {
            super(itemView);

            mFrom = (TextView)itemView.findViewById(R.id.from);
            mTo = (TextView)itemView.findViewById(R.id.to);

            mViewOrdersBtn = (FButton)itemView.findViewById(R.id.view_orders);
            // Without the view_orders button in the layout the row gets no click handling.
            if (mViewOrdersBtn != null) {
                mViewOrdersBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's position at the moment of the tap, so
                        // the handler reports the week currently shown.
                        OrderHistoryWeekly order = getItem(getAdapterPosition());
                        cbViewOrder.success(order);
                    }
                });
            }
        }
    }
}

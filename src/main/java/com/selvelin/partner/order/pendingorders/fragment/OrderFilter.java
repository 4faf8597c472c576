/*
 * Filters orders by a case-insensitive substring of their order id and pushes the matches into an
 * OrdersInProcessAdapter; the Filter base class runs performFiltering off the main thread and then
 * publishResults on it.
 */
package com.selvelin.partner.order.pendingorders.fragment;

import android.widget.Filter;

import com.selvelin.partner.adapters.OrdersInProcessAdapter;
import com.selvelin.partner.models.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderFilter extends Filter {
    private OrdersInProcessAdapter ordersInProcessAdapter;
    private List<Order> orderList;

    public OrderFilter(OrdersInProcessAdapter ordersInProcessAdapter, List<Order> orderList) {
        super();
        this.ordersInProcessAdapter = ordersInProcessAdapter;
        this.orderList = orderList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence filterString)
    {
        // The pattern is lowercased here, and each id below, so matching ignores case.
        String filterPattern = filterString.toString().toLowerCase();

        FilterResults results = new FilterResults();

        //Check if the constraint is not empty
        if(filterPattern.length() > 0)
        {
            List<Order> filterList = new ArrayList<>();

            for(int i=0; i<orderList.size(); i++)
            {
                //Compare item in original list if it contains constraints passed
                if(orderList.get(i).getOrderId().toString().toLowerCase().contains(filterPattern))
                {
                    //If TRUE add item to the filtered list
                    filterList.add(orderList.get(i));
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        }
        //If constraint is empty returns the original values
        else
        {
            synchronized(this)
            {
                // The full list goes back as the same reference, not a copy.
                results.values = orderList;
                results.count = orderList.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because performFiltering only stores List<Order> values.
        ordersInProcessAdapter.updateList((List<Order>) results.values);
    }
}

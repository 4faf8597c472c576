package com.selvelin.partner.listeners;

import com.parse.ParseException;
import com.selvelin.partner.models.Order;

import java.util.List;

/**
 * Callback for the order screens. It receives pending and in-process order lists, the pending
 * count, a single order's details, and Parse errors when no active orders are found.
 */
public interface IOrderListener {

    /**
     * Communicate the pending orders to the client
     *
     * @param orders List of pending orders of the customer
     */
    void setPendingOrders(List<Order> orders);

    /**
     * Communicate the count of pending orders to the client
     *
     * @param count count of pending orders
     */
    void setCountOrdersPending(int count);

    /**
     * Communicate the orders in process to the client
     *
     * @param orders List of orders that are taking place
     */
    void setOrdersInProcess(List<Order> orders);

    /***
     * Display error or not found message of active orders
     *
     * @param ex Exception type
     */
    void showError(ParseException ex);

    void setOrderInfo(Order mOrder);
}

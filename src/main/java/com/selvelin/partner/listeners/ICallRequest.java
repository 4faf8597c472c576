package com.selvelin.partner.listeners;

/**
 * Callback to the view layer with the final outcome of a request, plus any error text for the
 * user.
 */
public interface ICallRequest {

    /**
     * Communicate the final result of the operation to the view layer
     *
     * @param requested  Whether the request has ended successfully or not
     * @param htmlErrors In case there's an error of REST API, company user message of the result
     */
    void requested (boolean requested, String htmlErrors);
}

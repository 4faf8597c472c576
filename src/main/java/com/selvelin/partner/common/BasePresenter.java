package com.selvelin.partner.common;

import android.util.Log;

import com.selvelin.partner.managers.HugoUserManager;

/**
 * Base of every presenter of the MVP screens. It keeps the view it drives and the model it asks
 * for data, and sees each call request and its outcome before the subclass hands them on.
 *
 * @param <V> the view operations
 * @param <M> the model
 */
public abstract class BasePresenter<V, M> {
    private static final String TAG = "BasePresenter";

    protected V view;
    protected M model;

    public void attachView(V view, M model) {
        this.view = view;
        this.model = model;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        Log.d(TAG, "Call request " + options + " for order " + orderId);
    }

    public void onCallRequest(boolean success, String message) {
        Log.d(TAG, "Call request sent: " + success);
    }
}

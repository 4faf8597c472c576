/*
 * Mediates between ProductsActivity and ProductsModel: view requests go to the model, and model
 * results become view calls. getView throws a NullPointerException when no view is attached, so a
 * model callback arriving after the view is gone fails at that point. A status change shows a
 * loading dialog before the cloud call, and the dialog is hidden when the result arrives.
 */
package com.selvelin.partner.menu.products.activity;

import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.ProductItem;

import java.util.ArrayList;

public class ProductsPresenter extends BasePresenter<IProducts.RequiredViewOps, ProductsModel> implements IProducts.RequiredPresenterOps {

    @Override
    public void attachView(IProducts.RequiredViewOps view, ProductsModel model) {
        super.attachView(view, model);
    }

    @Override
    public IProducts.RequiredViewOps getView() throws NullPointerException {
        if (isViewAttached()) {
            return view;
        } else {
            throw new NullPointerException("View is unavailable");
        }
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        // Model teardown runs before the model is detached from this presenter.
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public void getMenu(String partnerId) {
        model.getProductList(partnerId);
    }

    @Override
    public void onGetMenuSuccess(ArrayList<ProductItem> categoryItems) {
        getView().initMenu(categoryItems);
    }

    @Override
    public void onGetMenuFail() {
        getView().initEmptyView();
    }

    @Override
    public void changeProductStatus(int position, String productId, boolean enabled) {
        getView().showLoading(R.string.update_loading_product_label);
        model.updateProductStatus(position, productId, enabled);
    }

    /**
     * Example: a successful disable updates the row and the count, then shows
     * disabled_product_label with type 1. A failed call shows no_update_product_label with type 0
     * and leaves the count unchanged.
     */
    @Override
    public void onChangeStatusResult(int position, boolean hasUpdate, boolean enable) {
        getView().hideLoading();
        if (hasUpdate) {
            getView().updateCount(position, enable);

            if (enable) {
                getView().showMessage(R.string.enabled_product_label, 1, false);
            } else {
                getView().showMessage(R.string.disabled_product_label, 1, false);
            }
        } else {
            getView().showMessage(R.string.no_update_product_label, 0, false);
        }

    }

    @Override
    public void onNoInternetConnection() {
        getView().showMessage(R.string.internet_error_message_connection_is_not_available, 0, true);
    }

    @Override
    public void callRequest(String orderObjectId, int orderId, String territoryId, HugoUserManager.CallRequestOptions option) {
        // The base class handles the request first. The model then opens the dialog, and its
        // result returns through onCallRequest.
        super.callRequest(orderObjectId, orderId, territoryId, option);
        model.callRequest(orderObjectId, orderId, territoryId, option);
    }

    @Override
    public void onCallRequest(boolean success, String message) {
        super.onCallRequest(success, message);
        getView().callRequestSent(success, message);
    }
}

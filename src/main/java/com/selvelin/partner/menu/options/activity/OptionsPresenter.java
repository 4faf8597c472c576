/*
 * Sits between OptionsActivity and OptionsModel. It forwards view requests to the model and turns
 * model results into view calls: showing the list or the empty view, loading dialogs and
 * snackbars. Every result method goes through getView, which throws when no view is attached.
 */
package com.selvelin.partner.menu.options.activity;

import androidx.annotation.NonNull;

import com.selvelin.partner.R;
import com.selvelin.partner.common.BasePresenter;
import com.selvelin.partner.managers.HugoUserManager;
import com.selvelin.partner.models.OptionItem;

import java.util.ArrayList;

public class OptionsPresenter extends BasePresenter<IOptions.RequiredViewOps, OptionsModel> implements IOptions.RequiredPresenterOps {
    @Override
    public void attachView(@NonNull IOptions.RequiredViewOps view, @NonNull OptionsModel model) {
        super.attachView(view, model);
    }

    @NonNull
    @Override
    public IOptions.RequiredViewOps getView() throws NullPointerException {
        if (isViewAttached())
            return view;
        else
            throw new NullPointerException("View is unavailable");
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        // After this call, the model's pending callbacks find no presenter and only log.
        model.detachPresenter();
    }

    @Override
    public void getOptions(String id) {
        model.getMenuOptions(id);
    }

    @Override
    public void onGetOptionsSuccess(ArrayList<OptionItem> optionsArray) {
        getView().initOptions(optionsArray);
    }

    @Override
    public void onGetOptionsFail() {
        getView().initEmptyView();
    }

    @Override
    public void changeOptionStatus(int position,String productId, String optionId, String itemId, boolean enabled) {
        // The loading dialog shown here is dismissed in onChangeStatusResult, whether the update
        // succeeded or failed.
        getView().showLoading(R.string.update_loading_option_label);
        model.updateOptionStatus(position,productId, optionId, itemId, enabled);
    }

    @Override
    public void onChangeStatusResult(int position,boolean success, boolean enabled) {
        getView().hideLoading();
        if(success){
            // Only a successful update changes the row and the disabled count; after a failure the
            // view stays as it was.
            getView().updateStatus(position,enabled);
            // Confirmations use duration code 1 (short) and a failed update uses 0 (long). Neither
            // is shown as an error.
            getView().showMessage(enabled?R.string.enabled_option_label:R.string.disabled_option_label,1,false);
        }else{
            getView().showMessage(R.string.no_update_option_label,0,false);
        }
    }

    @Override
    public void onNoInternetConnection() {
        getView().showMessage(R.string.internet_error_message_connection_is_not_available, 0, true);
    }

    @Override
    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions callOptions) {
        super.callRequest(objectId, orderId, territory, callOptions);
        model.callRequest(objectId, orderId, territory, callOptions);
    }

    @Override
    public void onCallRequest(boolean success, String message) {
        super.onCallRequest(success, message);
        // Passes the outcome to the view, which shows a success text or the returned message.
        getView().callRequestSent(success, message);
    }
}

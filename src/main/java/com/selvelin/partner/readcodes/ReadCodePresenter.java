/*
 * Relays a code from the view to the model, and the model's result back to the view as a ticket or
 * failure dialog. Results are dropped when no view is attached, because getView then returns null.
 * onStop and onDestroy forward to the model for cancelling and detaching.
 */
package com.selvelin.partner.readcodes;

import com.selvelin.partner.common.BasePresenter;

import java.util.HashMap;

public class ReadCodePresenter extends BasePresenter<IReadCode.RequiredViewOps, ReadCodeModel> implements IReadCode.RequiredPresenterOps {

    public ReadCodePresenter() {
        super();
    }

    @Override
    public void attachView(IReadCode.RequiredViewOps view, ReadCodeModel model) {
        super.attachView(view, model);
    }

    @Override
    public void onStop() {
        model.cancelTask();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        model.detachPresenter();
    }

    @Override
    public IReadCode.RequiredViewOps getView() {
        if (isViewAttached())
            return view;
        else
            return null;
    }

    @Override
    public void validateCode(String code) {
        model.validateCode(code);
    }


    @Override
    public void onValidateSuccess(HashMap<String, Object> data) {
        // The view is checked on each callback because the background request may finish after the
        // view is gone.
        if (getView() != null) {
            getView().showTicketDialog(data);
        }
    }

    @Override
    public void onValidateFail(String message) {
        if (getView() != null) {
            getView().showFailDialog(message);
        }
    }
}

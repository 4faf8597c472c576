/*
 * Presenter for the launcher that passes the view's requests to the model and turns the model's
 * routing choice into an intent the view starts.
 */
package com.selvelin.partner.launcher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.selvelin.partner.common.BasePresenter;

public class LauncherPresenter extends BasePresenter<ILauncher.RequiredViewOps, LauncherModel>
        implements ILauncher.RequiredPresenterOps {

    @Override
    public void attachView(ILauncher.RequiredViewOps view, LauncherModel model) {
        super.attachView(view, model);
    }

    /**
     * Throws instead of returning null when no view is attached, so a call after detach fails at
     * once.
     */
    @Override
    public ILauncher.RequiredViewOps getView() throws NullPointerException {
        if(isViewAttached()) return view;
        else throw new NullPointerException("Presenter is unavailable");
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
    public void huaweiAlert() {
        model.ifHuaweiAlert();
    }

    @Override
    public void showDialog(LinearLayout layout, SharedPreferences.Editor mEditor, String skip) {
        getView().showAlertDialog(layout,mEditor,skip);
    }

    @Override
    public void protectedApps() {
        model.huaweiProtectedApps();
    }

    @Override
    public void whichWay() {
        // The target class comes from verifyUserTerms, which needs the model's user manager to
        // still be set.
        Intent intent = new Intent(getView().getActivityContext(),model.verifyUserTerms());
        // These flags clear the existing task, so the chosen screen starts as the only activity in
        // a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getView().goToActivity(intent);
    }
}

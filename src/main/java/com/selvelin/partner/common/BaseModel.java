package com.selvelin.partner.common;

import android.content.Context;

/**
 * Base of every model of the MVP screens. It keeps the context and the presenter that receives
 * the model's results; once the presenter is detached, late results have nowhere to go.
 *
 * @param <C> the context the model works with
 * @param <P> the presenter the model reports to
 */
public abstract class BaseModel<C extends Context, P> {

    protected C context;
    protected P presenter;

    public void attachPresenter(C context, P presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void detachPresenter() {
        presenter = null;
    }

    public boolean isPresenterAttached() {
        return presenter != null;
    }

    /**
     * Cancels the work in flight when the screen stops.
     */
    public abstract void cancelTask();

    /**
     * Releases what the model holds when the screen is destroyed.
     */
    public abstract void onDestroy();
}

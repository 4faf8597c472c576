/*
 * Declares the reset-password contracts. The view side shows progress, snackbar messages and the
 * done dialog. The presenter side receives the user's request and the model's results.
 */
package com.selvelin.partner.resetpassword.activity;

interface IResetPassword {
    interface RequiredViewOps {
        void createPasswordResetDoneAlertDialog();
        void hideLoading();
        void showLoading(int messageId);
        void showMessage(int messageId, int snackBarType, boolean isError);
    }

    interface RequiredPresenterOps {
        void onDestroy();
        void onStop();
        void resetPassword(String email);
        void onEmailNoExist();
        /**
         * isGoodEmail is true when the reset request finished without error.
         */
        void onResultReset(boolean isGoodEmail);

    }

}

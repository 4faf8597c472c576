/*
 * Declares the three contracts of the code-reading screen: the view shows result dialogs, the
 * presenter relays a code and its outcome, and the model validates the code.
 */
package com.selvelin.partner.readcodes;

import java.util.HashMap;

interface IReadCode {

    interface RequiredViewOps {
        void showTicketDialog(HashMap<String, Object> data);

        void showFailDialog(String message);
    }

    interface RequiredPresenterOps {

        void validateCode(String code);

        void onValidateSuccess(HashMap<String, Object> data);

        void onValidateFail(String message);

        void onDestroy();

        void onStop();
    }

    interface RequiredModelOps {

        void validateCode(String code);
    }

}

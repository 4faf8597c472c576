/*
 * Contract between the launcher activity and its presenter. The view supplies a context, shows the
 * protected-apps dialog and starts the next activity. The presenter handles the alert check, the
 * settings jump, routing and lifecycle calls.
 */
package com.selvelin.partner.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

interface ILauncher {
    interface RequiredViewOps {
        Context getActivityContext();
        void showAlertDialog(LinearLayout layout, SharedPreferences.Editor mEditor, String skip);
        void goToActivity(Intent goTo);
    }

    interface RequiredPresenterOps {
        void huaweiAlert();
        void showDialog(LinearLayout layout, SharedPreferences.Editor mEditor, String skip);

        void protectedApps();

        void whichWay();

        void onStop();

        void onDestroy();
    }

}

/*
 * Keeps three yes/no flags for help screens and a running service in the HugoPreference store
 * opened under the name "activity_manager". Each setter writes the key that its matching getter
 * reads, and every getter returns false for a key that has never been written.
 */
package com.selvelin.partner.managers;

import android.content.Context;

import com.selvelin.partner.common.HugoPreference;

public class HugoActivityManager {

    private static final String TAG = HugoActivityManager.class.getSimpleName();
    private HugoPreference mPreference;

    public HugoActivityManager(Context context) {
        this.mPreference = HugoPreference.newInstance(context, "activity_manager");
    }

    public void setIsHelpShowed(boolean isHelpShowed) {
        this.mPreference.put("isHelpShowed", isHelpShowed);
    }

    /**
     * A fresh install reads false here until setIsHelpShowed(true) is called, so callers can take
     * false to mean the help screen has not been marked as shown.
     */
    public boolean isHelpShowed() {
        return this.mPreference.getBoolean("isHelpShowed", false);
    }

    public void setIsHelpCallShowed(boolean isHelpCallShowed) {
        this.mPreference.put("isHelpCallShowed", isHelpCallShowed);
    }

    public boolean isHelpCallShowed() {
        return this.mPreference.getBoolean("isHelpCallShowed", false);
    }

    public void setIsServiceRunning(boolean isServiceRunning) {
        this.mPreference.put("isServiceRunning", isServiceRunning);
    }

    public boolean isServiceRunning() {
        return this.mPreference.getBoolean("isServiceRunning", false);
    }
}

/*
 * Stand-in for FirebaseRemoteConfigInfo of Firebase Remote Config (old API).
 * Gives access to the settings currently applied to the FirebaseRemoteConfig stand-in.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}

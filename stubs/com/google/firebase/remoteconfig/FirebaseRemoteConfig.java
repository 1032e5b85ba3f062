// Stand-in for Firebase Remote Config: getInstance(), setConfigSettingsAsync() applies settings,
// fetchAndActivate() fetches and activates, getString(key) reads a string. There is no server, so
// the fetch fails and getString answers the empty default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("Remote config server not reachable"));
    }

    /**
     * The key is ignored.
     */
    public String getString(String key) {
        return "";
    }
}

// Stand-in for Firebase Remote Config: k() the instance, t() applies settings, h() fetches and
// activates, m(key) reads a string. There is no server, so the fetch fails and m answers the
// empty default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

import config.RemoteConfigSettings;

public class a_2 {
    private static a_2 instance;

    private RemoteConfigSettings settings;

    private a_2() {
    }

    public static a_2 k() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public Task<Void> t(RemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> h() {
        return Tasks.forException(new IOException("Remote config server not reachable"));
    }

    public String m(String key) {
        return "";
    }
}

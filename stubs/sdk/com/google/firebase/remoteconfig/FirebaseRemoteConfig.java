// Stand-in for Firebase Remote Config. There is no server here, so a fetch completes with no new
// values and the activated values stay as they were (none).
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private final Map<String, FirebaseRemoteConfigValue> mActivated = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public Task<Boolean> fetchAndActivate() {
        Log.i("RemoteConfig", "fetch: no server, no new values");
        return Tasks.forResult(false);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(mActivated);
    }
}

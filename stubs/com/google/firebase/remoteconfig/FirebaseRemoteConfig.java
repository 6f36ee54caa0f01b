// Stand-in for the old Firebase Remote Config API, which no registry serves. The server's side
// is PUBLISHED, the values published for the app; every fetch reads them (no cache), and
// activateFetched applies them.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final Map<String, String> PUBLISHED = new HashMap<>();
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Info info = new Info();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Info getInfo() {
        return info;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<>(PUBLISHED);
        return Tasks.forResult(null);
    }

    /** @return whether fetched values were there to apply */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.get(key));
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public static class Info {
        private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

        public FirebaseRemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}

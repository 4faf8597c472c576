/*
 * Stand-in for FirebaseRemoteConfig of Firebase Remote Config (the old API with setDefaults(int),
 * fetch(long) and activateFetched()).
 * There is no Remote Config server. Defaults are really parsed from the app's XML defaults
 * resource. fetch() reads values from a local Java .properties file named by the system property
 * "partner.remoteconfig.file"; without it nothing is fetched and the defaults stay in force.
 * Fetched values take effect only after activateFetched(). Values are kept in memory.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    /** System property naming the local .properties file that fetch() reads. */
    public static final String FILE_PROPERTY = "partner.remoteconfig.file";

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RemoteConfigFetch");
        t.setDaemon(true);
        return t;
    });

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private boolean fetchedActivated;
    private String lastFetchedFile;
    private long lastFetchMillis;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        if (settings != null) {
            this.settings = settings;
        }
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /**
     * Replaces the defaults with the entries of an XML resource of the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
     * A resource that cannot be read is logged and leaves the defaults empty.
     */
    public void setDefaults(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        Context context = currentApplication();
        if (context == null) {
            Log.w(TAG, "No application context; defaults not loaded");
        } else {
            XmlResourceParser parser = null;
            try {
                parser = context.getResources().getXml(resourceId);
                String key = null;
                String value = null;
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev == XmlPullParser.START_TAG) {
                        if ("entry".equals(parser.getName())) {
                            key = null;
                            value = null;
                        } else if ("key".equals(parser.getName())) {
                            key = parser.nextText().trim();
                        } else if ("value".equals(parser.getName())) {
                            value = parser.nextText();
                        }
                    } else if (ev == XmlPullParser.END_TAG && "entry".equals(parser.getName()) && key != null) {
                        parsed.put(key, value != null ? value : "");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Could not read defaults resource " + resourceId, e);
            } finally {
                if (parser != null) parser.close();
            }
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
    }

    /**
     * Reads the file named by {@link #FILE_PROPERTY} on a background thread. A file fetched less
     * than cacheExpirationSeconds ago is not read again. A missing property means nothing is
     * fetched (the task still succeeds); an unreadable file fails the task.
     */
    public Task<Void> fetch(final long cacheExpirationSeconds) {
        final String path = System.getProperty(FILE_PROPERTY);
        return Tasks.call(executor, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (path == null || path.trim().isEmpty()) {
                    return null;
                }
                long now = System.currentTimeMillis();
                synchronized (FirebaseRemoteConfig.this) {
                    if (path.equals(lastFetchedFile) && now - lastFetchMillis < cacheExpirationSeconds * 1000L) {
                        return null;
                    }
                }
                Properties props = new Properties();
                try (Reader in = new InputStreamReader(new FileInputStream(path.trim()), StandardCharsets.UTF_8)) {
                    props.load(in);
                }
                Map<String, String> values = new HashMap<>();
                for (String name : props.stringPropertyNames()) {
                    values.put(name, props.getProperty(name));
                }
                synchronized (FirebaseRemoteConfig.this) {
                    fetched = values;
                    fetchedActivated = false;
                    lastFetchedFile = path;
                    lastFetchMillis = now;
                }
                return null;
            }
        });
    }

    /** Makes the last fetched values active; false if there was nothing new to activate. */
    public synchronized boolean activateFetched() {
        if (fetched == null || fetchedActivated) {
            return false;
        }
        active = new HashMap<>(fetched);
        fetchedActivated = true;
        return true;
    }

    /** The active value for key, else its default, else "". */
    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) value = defaults.get(key);
        return value != null ? value : "";
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            Log.w(TAG, "ActivityThread.currentApplication() unavailable", e);
            return null;
        }
    }
}

// Stand-in for Firebase's FirebaseInstanceId (firebase-iid): the served firebase-iid (20.0.1) gets its
// instance from the default FirebaseApp and registers through the Play services app; this host has
// neither (no Google project configuration, no Play services). This one makes the instance id and
// tokens itself, as the messaging servers would hand them out.
package com.google.firebase.iid;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance id per process. A token is "instanceId:random", one per sender and scope, kept for
 * the life of the process.
 */
public final class FirebaseInstanceId {

    /** The sender and scope of the app's own token. */
    private static final String DEFAULT_SENDER = "*";
    private static final String DEFAULT_SCOPE = "FCM";

    private static FirebaseInstanceId instance;

    private final SecureRandom random = new SecureRandom();
    /**
     * A new id is made at each process start, where Firebase keeps its instance id in storage
     * across launches.
     */
    private final String id = randomText(8);
    private final Map<String, String> tokens = new HashMap<>();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken(DEFAULT_SENDER, DEFAULT_SCOPE);
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        source.setResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
        return source.getTask();
    }

    /**
     * The token comes at once from the in-memory map and nothing is thrown, where Firebase's
     * version contacts the servers, blocks and may throw IOException.
     */
    public synchronized String getToken(String senderId, String scope) {
        String key = senderId + "/" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = id + ":" + randomText(96);
            tokens.put(key, token);
        }
        return token;
    }

    private String randomText(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}

/*
 * Stand-in for the Firebase Realtime Database client: a path into the served JSON file.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {

    private static final String CONNECTED_PATH = ".info/connected";

    /** Each call to a listener is posted here with the listener as token, so that it can be dropped. */
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Calls the listener once on the main thread, after this returns. Without the file the
     * database is offline: data listeners hear nothing and ".info/connected" is false. A file
     * that is not valid JSON cancels data listeners.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        String fileName = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        final File file = fileName == null ? null : new File(fileName);
        final boolean online = file != null && file.isFile();
        if (CONNECTED_PATH.equals(path)) {
            MAIN_THREAD.postAtTime(() -> listener.onDataChange(new DataSnapshot(online)), listener,
                    SystemClock.uptimeMillis());
        } else if (online) {
            MAIN_THREAD.postAtTime(() -> {
                DataSnapshot snapshot;
                try {
                    String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    snapshot = new DataSnapshot(new JSONObject(json));
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError(e.getMessage()));
                    return;
                }
                for (String name : path.split("/")) {
                    snapshot = name.isEmpty() ? snapshot : snapshot.child(name);
                }
                listener.onDataChange(snapshot);
            }, listener, SystemClock.uptimeMillis());
        }
        return listener;
    }

    /** The listener hears nothing more: a call that has not run yet is dropped. */
    public void removeEventListener(ValueEventListener listener) {
        MAIN_THREAD.removeCallbacksAndMessages(listener);
    }
}

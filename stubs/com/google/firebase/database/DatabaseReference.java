/*
 * Stand-in for the Firebase Realtime Database client: a path into the served JSON file.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {

    private static final String CONNECTED_PATH = ".info/connected";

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
        Handler handler = new Handler(Looper.getMainLooper());
        if (CONNECTED_PATH.equals(path)) {
            handler.post(() -> listener.onDataChange(new DataSnapshot(online)));
        } else if (online) {
            handler.post(() -> {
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
            });
        }
        return listener;
    }
}

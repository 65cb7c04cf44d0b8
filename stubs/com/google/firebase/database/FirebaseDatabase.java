/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: it serves the
 * JSON document in the file that the system property "firebase.database.file" names.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    /** The system property naming the JSON file that is served as the whole database. */
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public void setPersistenceEnabled(boolean enabled) {
        // The file is read anew for each listener, so there is no cache to keep on disk.
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}

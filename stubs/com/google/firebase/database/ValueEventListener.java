/*
 * Stand-in for the Firebase Realtime Database client: hears the value at a reference.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}

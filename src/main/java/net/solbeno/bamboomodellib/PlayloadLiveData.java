/*
 * Loads the content node under v4/<label> into a Content value while observed. On each change it
 * turns every child of content into an Item, reads the three message fields and publishes them
 * with no error; cancellation publishes an empty Content holding the error. The listener lives
 * only between onActive and onInactive.
 */
package net.solbeno.bamboomodellib;

import android.arch.lifecycle.LiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public final class PlayloadLiveData extends LiveData<Content> {

    private final DatabaseReference databaseRef;

    public PlayloadLiveData(String firebaseChildLabel) {
        // The label picks which child of v4 this instance reads.
        databaseRef = FirebaseDatabase.getInstance().getReference().child("v4").child(firebaseChildLabel);
    }

    private ValueEventListener listener;

    @Override
    protected void onActive() {
        super.onActive();
        listener = databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Item> items = new ArrayList<>();
                DataSnapshot itemArrayRef = dataSnapshot.child("content");
                for (DataSnapshot itemRef : itemArrayRef.getChildren()) {
                    // Firebase's class mapping converts each child into an Item.
                    Item item = itemRef.getValue(Item.class);
                    items.add(item);
                }

                // Get non array json info
                String infoMessage = dataSnapshot.child("info_message").getValue(String.class);
                String tosMessage = dataSnapshot.child("tos_message").getValue(String.class);
                String rateDialogType = dataSnapshot.child("rate_dialog_type").getValue(String.class);

                // Absent message fields arrive as null and Content turns them into empty strings;
                // a missing content node gives an empty list.
                Content content = new Content(items, infoMessage, tosMessage, rateDialogType, null);
                setValue(content);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Throwable cause =
                        databaseError != null ?
                                databaseError.toException() : new Exception("Error loading data");

                // Content falls back to an empty list and empty strings, so observers can read it
                // while isValid returns false.
                setValue(new Content(null, null, null, null, cause));
            }
        });
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        databaseRef.removeEventListener(listener);
    }
}

/*
 * Streams the predictions stored under v3/horoscope into LiveData while it has active observers.
 * onActive attaches a Firebase value listener that rebuilds the whole list on every change and
 * publishes it; onInactive detaches that listener, so updates stop until the next activation.
 * Cancellation publishes a Horoscope carrying the error and no list.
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

/**
 * This class loads the horoscope predictions from Firebase
 */
public class HoroscopeLiveData extends LiveData<Horoscope> {

    private final DatabaseReference databaseRef =
            FirebaseDatabase.getInstance().getReference().child("v3").child("horoscope");

    private ValueEventListener listener;

    @Override
    protected void onActive() {
        super.onActive();
        // A new listener is added on each activation; keeping it in the field lets onInactive
        // remove that same instance.
        listener = databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Prediction> predictions = new ArrayList<>();
                // Each child becomes one Prediction; missing sign, date or prediction fields read
                // as null.
                for (DataSnapshot horoscopeSnapshot : dataSnapshot.getChildren()) {
                    String sign = horoscopeSnapshot.child("sign").getValue(String.class);
                    String date = horoscopeSnapshot.child("date").getValue(String.class);
                    String prediction = horoscopeSnapshot.child("prediction").getValue(String.class);

                    predictions.add(new Prediction(sign, date, prediction));
                }

                final Horoscope horoscope = new Horoscope(predictions, null);
                setValue(horoscope);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Without a DatabaseError a generic exception becomes the cause, so the result
                // still reports invalid.
                Throwable cause =
                        databaseError != null ?
                                databaseError.toException() : new Exception("Error loading data");
                setValue(new Horoscope(null, cause));
            }
        });
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        databaseRef.removeEventListener(listener);
    }
}

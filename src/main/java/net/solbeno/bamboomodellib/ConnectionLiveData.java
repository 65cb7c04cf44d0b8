package net.solbeno.bamboomodellib;

import android.arch.lifecycle.LiveData;
import android.os.Handler;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * LiveData reporting the Firebase connection state
 * <p>
 * We start a timer as soon as the class gets instantiated and only then
 * start listening for the Firebase connection bit.
 */
public class ConnectionLiveData extends LiveData<Boolean> {

    /**
     * This special Firebase path reports whether this client is currently connected.
     */
    private final DatabaseReference connectedRef =
            FirebaseDatabase.getInstance().getReference(".info/connected");

    /**
     * Handler() binds to the constructing thread's Looper, so construct this on a thread that has
     * one.
     */
    private final Handler handler = new Handler();

    private ValueEventListener connectionListener;

    public ConnectionLiveData() {
        // start the connectionListenerRunnable after a delay
        handler.postDelayed(connectionListenerRunnable, 3000);
    }

    /**
     * Field initializers run before the constructor body, so this is already set when it is
     * posted.
     */
    private final Runnable connectionListenerRunnable = new Runnable() {
        @Override
        public void run() {
            connectionListener = connectedRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    boolean connected = dataSnapshot.getValue(Boolean.class);
                    setValue(connected);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // A cancelled listener is reported as disconnected.
                    setValue(false);
                }
            });
        }
    };

    /**
     * Starts the timer again after onInactive stopped it; on the first activation it restarts the
     * constructor's timer.
     */
    @Override
    protected void onActive() {
        super.onActive();
        handler.removeCallbacks(connectionListenerRunnable);
        handler.postDelayed(connectionListenerRunnable, 3000);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        handler.removeCallbacks(connectionListenerRunnable);
        if (connectionListener != null) {
            connectedRef.removeEventListener(connectionListener);
        }
    }
}

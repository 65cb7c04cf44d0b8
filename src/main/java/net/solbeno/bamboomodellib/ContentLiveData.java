package net.solbeno.bamboomodellib;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * This class combines the Firebase content with a connection check
 */
public class ContentLiveData extends MediatorLiveData<Content> {

    public ContentLiveData(String firebaseChildLabel) {
        // add the Firebase listener first and then the connection checker
        addSource(new PlayloadLiveData(firebaseChildLabel), new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                setValue((Content)object);
            }
        });
        // Any connection value, true or false, turns a missing value into a failure. Once content
        // exists, connection updates are ignored, and a later payload replaces the failure.
        addSource(new ConnectionLiveData(), new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {

                // We only check for connectivity after the timer has run out.
                // If we never got any data at that point we assume the
                // device is not online
                if (getValue() == null) {
                    setValue(new Content(null, null, null, null,
                            new Throwable("Connection failed")));
                }
            }
        });
    }
}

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
        addSource(new PlayloadLiveData(firebaseChildLabel), new Observer<Content>() {
            @Override
            public void onChanged(@Nullable Content content) {
                setValue(content);
            }
        });
        // Any connection value, true or false, turns a missing value into a failure. Once content
        // exists, connection updates are ignored, and a later payload replaces the failure.
        addSource(new ConnectionLiveData(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean connected) {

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

/*
 * Process-wide singleton that owns one Otto Bus, which carries analytics events from posters to
 * Tracker's subscribed handlers.
 */
package net.solbeno.soundboard.analytics;

import com.squareup.otto.Bus;

/**
 * Event bus for analytics
 */

public class EventBus {

    /**
     * Created eagerly at class load, so every caller of getInstance shares this single bus.
     */
    private static final EventBus ourInstance = new EventBus();

    public final Bus bus = new Bus();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return ourInstance;
    }

}

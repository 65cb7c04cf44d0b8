/*
 * Event carrying a sound id, which Tracker sends to Firebase with "play_sound".
 */
package net.solbeno.soundboard.analytics;

public class PlaySoundEvent {
    public final String id;

    public PlaySoundEvent(String id) {
        this.id = id;
    }
}

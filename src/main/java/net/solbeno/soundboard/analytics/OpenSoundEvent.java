/*
 * Data-free marker event, which Tracker logs as "open_sound" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public class OpenSoundEvent {
}

/*
 * Data-free marker event, which Tracker logs as "share_sound" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public class ShareSoundEvent {
}

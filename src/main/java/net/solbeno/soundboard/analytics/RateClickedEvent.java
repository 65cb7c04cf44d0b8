/*
 * Data-free marker event, which Tracker logs as "rate_clicked" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public final class RateClickedEvent {
}

/*
 * Data-free marker event, which Tracker logs as "go_to_play_market" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public class GoToPlayMarketEvent {
}

/*
 * Data-free marker event, which Tracker logs as "tos_clicked" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public class TosClickedEvent {
}

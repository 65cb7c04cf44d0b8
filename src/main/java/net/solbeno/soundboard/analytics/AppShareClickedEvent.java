/*
 * Data-free marker event, which Tracker logs as "app_share_clicked" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public final class AppShareClickedEvent {
}

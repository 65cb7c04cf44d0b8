/*
 * Data-free signal that makes Tracker reapply Appsee's opt-out flag from the stored terms
 * acceptance.
 */
package net.solbeno.soundboard.analytics;

public class TosStatusUpdatedEvent {
}

/*
 * Data-free marker event, which Tracker logs as "app_open" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public class AppOpenEvent {
}

/*
 * Data-free marker event, which Tracker logs as "info_clicked" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public class InfoClicked {
}

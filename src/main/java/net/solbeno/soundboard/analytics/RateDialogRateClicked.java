/*
 * Data-free marker event, which Tracker logs as "rate_dialog_rate_clicked" once the terms are
 * accepted.
 */
package net.solbeno.soundboard.analytics;

public class RateDialogRateClicked {
}

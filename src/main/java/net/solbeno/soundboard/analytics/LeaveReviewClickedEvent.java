/*
 * Data-free marker event, which Tracker logs as "leave_review_clicked" once the terms are
 * accepted.
 */
package net.solbeno.soundboard.analytics;

public final class LeaveReviewClickedEvent {
}

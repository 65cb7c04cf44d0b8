/*
 * Data-free marker event, which Tracker logs as "no_review_clicked" once the terms are accepted.
 */
package net.solbeno.soundboard.analytics;

public final class ReviewNoEvent {
}

package net.solbeno.soundboard.analytics

/**
 * Event describing the fact that user has the app installed already.
 */
class HasSolbenoEvent() {
    /**
     * Fixed event name; this event carries no other data.
     */
    val name: String = "has_solbeno"
}

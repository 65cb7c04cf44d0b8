/*
 * Analytics event carrying an install referrer under a fixed name.
 */
package net.solbeno.soundboard.analytics

class InstallReferrerEvent(val referrer: String) {
    val name: String = "install_referrer"
}

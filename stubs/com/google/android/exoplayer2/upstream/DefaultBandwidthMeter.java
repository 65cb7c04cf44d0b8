/*
 * Stand-in for ExoPlayer, which is not served here: the stand-in measures no bandwidth.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}

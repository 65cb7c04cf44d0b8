/*
 * Stand-in for ExoPlayer, which is not served here: the stand-in player plays its one track.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    public static final class Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}

/*
 * Stand-in for ExoPlayer, which is not served here: the stand-in player reports no timeline.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}

/*
 * Stand-in for the Konotor chat SDK's voice playback state (not served by Maven Central): the
 * alias of the voice message now playing, or null.
 */
package com.demach.konotor.common;

public class PlaybackState {

    public static volatile String playingAlias;
}

/*
 * Stand-in for ijkplayer's IMediaPlayer (native, not served): the listener types the app uses.
 */
package tv.danmaku.ijk.media.player;

/**
 * Holds only a listener type, unlike ijkplayer's interface, which declares start, pause, seekTo
 * and more.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}

/*
 * Receives MediaPlayer info events for a VideoPlayerView but acts on none. Returning false reports
 * each one as not handled.
 */
package com.elvovia.ad;

import android.media.MediaPlayer;

final class InfoListener implements MediaPlayer.OnInfoListener {
    final VideoPlayerView videoPlayer;

    InfoListener(VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }
}

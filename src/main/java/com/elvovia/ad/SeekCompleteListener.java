/*
 * Receives seek-complete events from the MediaPlayer. It only enters and leaves the view's lock
 * and changes no state.
 */
package com.elvovia.ad;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPlayerView videoPlayer;

    SeekCompleteListener(VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        synchronized (videoPlayer.lock) {
        }
    }
}

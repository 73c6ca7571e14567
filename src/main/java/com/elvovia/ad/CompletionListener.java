/*
 * Handles the end of playback. Under the player's lock it marks both states completed (5) and sets
 * released so open() builds no new player. It then shows the last frame and frees the player, and
 * calls the completion callback outside the lock.
 */
package com.elvovia.ad;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayerView videoPlayer;

    CompletionListener(VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        synchronized (videoPlayer.lock) {
            videoPlayer.playState = 5;
            videoPlayer.targetState = 5;
            videoPlayer.released = true;

            // The snapshot must come before releaseResources, which sets textureView to null and
            // leaves no view to copy a bitmap from.
            videoPlayer.showSnapshot();
            videoPlayer.releaseResources();
        }
        VideoPlayerView.CompletionCallback callback = videoPlayer.completionCallback.get();
        if (callback != null) {
            callback.onCompletion();
        }
    }
}

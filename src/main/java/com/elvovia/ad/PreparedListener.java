/*
 * Runs when a MediaPlayer finishes preparing. It records the duration, moves the view to prepared
 * (2) and applies any pending seek. It starts the progress loop unless one is already scheduled,
 * then runs the optional follow-up action.
 */
package com.elvovia.ad;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayerView videoPlayer;
    final Runnable runnable;

    PreparedListener(VideoPlayerView videoPlayer, Runnable runnable) {
        this.videoPlayer = videoPlayer;
        this.runnable = runnable;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        videoPlayer.durationMs = mediaPlayer.getDuration();
        videoPlayer.playState = 2;
        videoPlayer.targetState = 2;
        // seekToPending requires canPlay, which rejects states -1, 0 and 1, so playState must
        // already be 2 here.
        videoPlayer.seekToPending();
        videoPlayer.userData.get();
        ProgressUpdater updater = new ProgressUpdater(videoPlayer);
        boolean scheduleNeeded;
        // The flag is read under the lock because ProgressUpdater sets and clears it from the
        // handler.
        synchronized (videoPlayer.lock) {
            scheduleNeeded = !videoPlayer.progressScheduled;
        }
        if (scheduleNeeded) {
            // Called directly. The updater then reposts itself every 200 ms on the view's handler
            // while shouldRetry allows.
            updater.run();
        }

        if (runnable != null) {
            runnable.run();
        }
    }
}

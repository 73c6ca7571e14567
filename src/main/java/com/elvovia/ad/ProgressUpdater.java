package com.elvovia.ad;

/**
 * Updates the video player's cached position, notifies the progress callback
 * and reschedules itself while the player should keep reporting progress.
 */
final class ProgressUpdater implements Runnable {
    final VideoPlayerView videoPlayer;

    ProgressUpdater(VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void run() {
        boolean playing;
        synchronized (videoPlayer.lock) {
            // Cleared first so the scheduling check below can claim the flag for the next run.
            videoPlayer.progressScheduled = false;
            playing = videoPlayer.isPlayingNow();
        }

        // reset retry allowances now that video is playing
        if (playing) {
            synchronized (videoPlayer.lock) {
                videoPlayer.errorRetries = 3;
                videoPlayer.readyRetries = 3;
            }
        }

        // update position
        int currentPosition = videoPlayer.getCurrentPosition();
        // A position of 0 never overwrites the cached value.
        if (currentPosition > 0) {
            videoPlayer.positionMs = currentPosition;
        }

        VideoPlayerView.ProgressCallback callback = videoPlayer.progressCallback.get();
        if (callback != null) {
            callback.onProgress();
        }

        boolean scheduleNeeded;
        synchronized (videoPlayer.lock) {
            // Polls every 200 ms, playing or paused, while a TextureView exists. Without one,
            // polling stops once readyRetries runs out.
            scheduleNeeded = videoPlayer.shouldRetry() && !videoPlayer.progressScheduled;
            if (scheduleNeeded) {
                videoPlayer.progressScheduled = true;
            }
        }
        if (scheduleNeeded) {
            // check to update progress every 200ms
            videoPlayer.handler.postDelayed(this, 200L);
        }
    }
}

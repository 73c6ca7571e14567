/*
 * Handles MediaPlayer errors for a VideoPlayerView. The single pair what -38, extra 0 triggers a
 * rebuild while the view's errorRetries allowance lasts. The failed player is reset and released,
 * and a fresh MediaPlayer is wired with new listeners and prepared again. Every other path ends in
 * the error state and the error callback.
 */
package com.elvovia.ad;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerView videoPlayer;

    ErrorListener(VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        boolean rebuildAllowed = false;
        // The surface is detached and the player reset before the allowance is checked, so even a
        // refused rebuild leaves this player reset.
        if (what == -38 && extra == 0) {
            mediaPlayer.setSurface(null);
            mediaPlayer.reset();
            synchronized (videoPlayer.lock) {
                // Post-decrement: starting at 3, the checks see 3, 2 and 1 and allow three
                // rebuilds. The fourth sees 0 and refuses, leaving the counter negative until
                // ProgressUpdater sets it back to 3 during playback.
                rebuildAllowed = videoPlayer.errorRetries-- > 0;
            }
            if (rebuildAllowed) {
                // The new PreparedListener carries no follow-up runnable, so an action passed to
                // open() does not run again after a rebuild.
                PreparedListener preparedListener = new PreparedListener(videoPlayer, null);
                ErrorListener errorListener = new ErrorListener(videoPlayer);
                InfoListener infoListener = new InfoListener(videoPlayer);
                CompletionListener completionListener = new CompletionListener(videoPlayer);
                SeekCompleteListener seekListener = new SeekCompleteListener(videoPlayer);
                synchronized (videoPlayer.lock) {
                    // Releasing and replacing inside the lock means other lock holders never find
                    // the released player in the mediaPlayer field.
                    mediaPlayer.release();
                    try {
                        videoPlayer.mediaPlayer = new MediaPlayer();
                        // updateVolume reads the mediaPlayer field, so it must follow the
                        // assignment above to reapply the audioEnabled volume.
                        videoPlayer.updateVolume();
                        videoPlayer.mediaPlayer.setOnPreparedListener(preparedListener);
                        videoPlayer.mediaPlayer.setOnInfoListener(infoListener);
                        videoPlayer.mediaPlayer.setOnCompletionListener(completionListener);
                        videoPlayer.mediaPlayer.setOnSeekCompleteListener(seekListener);
                        videoPlayer.mediaPlayer.setOnErrorListener(errorListener);
                        videoPlayer.mediaPlayer.setDataSource(videoPlayer.videoUrl);
                        videoPlayer.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        videoPlayer.mediaPlayer.prepareAsync();
                        // Preparing (1). Returning here skips the error callback, so a started
                        // rebuild is not reported as an error.
                        videoPlayer.playState = 1;
                        return true;
                    } catch (IOException e) {
                        // A data source that cannot be set ends the rebuild, and control drops to
                        // the common error path below.
                        videoPlayer.playState = -1;
                        videoPlayer.targetState = -1;
                    } catch (IllegalArgumentException e) {
                        videoPlayer.playState = -1;
                        videoPlayer.targetState = -1;
                    }
                }
            }
        }
        // Any other error, one that has no rebuild left, or a rebuild that fails sets both states
        // to -1. errorCallback receives the raw what and extra.
        synchronized (videoPlayer.lock) {
            videoPlayer.playState = -1;
            videoPlayer.targetState = -1;
        }
        VideoPlayerView.ErrorCallback callback = videoPlayer.errorCallback.get();
        if (callback != null) {
            callback.onError(what, extra);
        }

        // Returning true tells MediaPlayer the error was handled, so it does not also call the
        // completion listener.
        return true;
    }

}

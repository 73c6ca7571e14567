/*
 * Builds and tears down a VideoPlayerView's MediaPlayer as its TextureView's surface comes and
 * goes. When the surface is available, it wraps it in a Surface, creates a MediaPlayer wired to
 * fresh listeners and starts asynchronous preparation. PreparedListener later runs the optional
 * runnable once preparation finishes. When the surface is destroyed, it releases the player and
 * posts removal of the texture view to the main-thread handler.
 */
package com.elvovia.ad;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

final class SurfaceListener implements TextureView.SurfaceTextureListener {
    final VideoPlayerView videoPlayer;
    private final String tag = TextureView.SurfaceTextureListener.class.toString();
    final Runnable runnable;

    SurfaceListener(VideoPlayerView videoPlayer, Runnable runnable) {
        this.videoPlayer = videoPlayer;
        this.runnable = runnable;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (videoPlayer.lock) {
            // The Surface is stored but not handed to the MediaPlayer here; play() attaches it
            // with setSurface before starting.
            videoPlayer.surface = new Surface(surface);
        }
        // Only this PreparedListener carries the runnable; the other listeners match the set
        // ErrorListener builds on a rebuild.
        PreparedListener preparedListener = new PreparedListener(videoPlayer, runnable);
        ErrorListener errorListener = new ErrorListener(videoPlayer);
        InfoListener infoListener = new InfoListener(videoPlayer);
        CompletionListener completionListener = new CompletionListener(videoPlayer);
        SeekCompleteListener seekListener = new SeekCompleteListener(videoPlayer);
        synchronized (videoPlayer.lock) {
            try {
                videoPlayer.mediaPlayer = new MediaPlayer();
                // updateVolume reads the mediaPlayer field, so it must follow the assignment
                // above; this applies the audioEnabled setting kept from before the player
                // existed.
                videoPlayer.updateVolume();
                videoPlayer.mediaPlayer.setOnPreparedListener(preparedListener);
                videoPlayer.mediaPlayer.setOnInfoListener(infoListener);
                videoPlayer.mediaPlayer.setOnCompletionListener(completionListener);
                videoPlayer.mediaPlayer.setOnSeekCompleteListener(seekListener);
                videoPlayer.mediaPlayer.setOnErrorListener(errorListener);
                videoPlayer.mediaPlayer.setDataSource(videoPlayer.videoUrl);
                videoPlayer.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                videoPlayer.mediaPlayer.prepareAsync();
                // prepareAsync returns at once. State 1 lasts until PreparedListener sets 2, and
                // isPrepared reports true during it.
                videoPlayer.playState = 1;
            } catch (IOException e) {
                // If videoUrl cannot be set as the data source, both states become -1, and canPlay
                // then keeps play() from starting this player.
                videoPlayer.playState = -1;
                videoPlayer.targetState = -1;
            } catch (IllegalArgumentException e) {
                videoPlayer.playState = -1;
                videoPlayer.targetState = -1;
            }
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (videoPlayer.lock) {
            // releasePlayer reads and writes shared player fields and pauses through the view, so
            // it runs under the view's lock.
            videoPlayer.releasePlayer();
        }

        // release the texture view (no reuse)
        TextureView textureView = videoPlayer.textureView;
        // The field is cleared at once so a later open() can create a new TextureView, while the
        // old view is detached afterwards on the handler.
        videoPlayer.textureView = null;
        videoPlayer.handler.post(new TextureReleaser(this, textureView));

        // Returning true lets the TextureView release the SurfaceTexture, since nothing renders to
        // it after this.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) { }
}

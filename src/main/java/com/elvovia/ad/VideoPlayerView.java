package com.elvovia.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hosts a container with a TextureView for MediaPlayer output and, while paused or completed, an
 * ImageView snapshot of the last frame drawn over it. Player fields are guarded by lock; helpers
 * without their own synchronized block expect the caller to hold it.
 */
class VideoPlayerView extends FrameLayout {

    final AtomicReference<Object> userData = new AtomicReference<>();
    final AtomicReference<StartCallback> startCallback = new AtomicReference<>();
    final AtomicReference<CompletionCallback> completionCallback = new AtomicReference<>();
    final AtomicReference<PauseCallback> pauseCallback = new AtomicReference<>();
    final AtomicReference<ResumeCallback> resumeCallback = new AtomicReference<>();
    final AtomicReference<RestartCallback> restartCallback = new AtomicReference<>();
    final AtomicReference<ProgressCallback> progressCallback = new AtomicReference<>();
    final AtomicReference<ErrorCallback> errorCallback = new AtomicReference<>();

    private boolean audioEnabled = true; // 音量の状態 (プレイヤーの作成前にも保持する)

    // flag that ensures only one ProgressUpdater is scheduled at a time
    // note: progressScheduled == true does NOT mean we've actually scheduled a ProgressUpdater.
    // it can mean a ProgressUpdater is currently running.
    boolean progressScheduled = false;
    private final Rect videoRect = new Rect();
    /**
     * Each error with what -38 and extra 0 uses one rebuild of the player. ProgressUpdater sets it
     * back to 3 while playing.
     */
    int errorRetries = 3;
    /**
     * Used by shouldRetry while there is no TextureView. ProgressUpdater sets it back to 3 while
     * playing.
     */
    int readyRetries = 3;

    private final Context context;
    private final AdSize adSize;
    final String videoUrl;
    final Handler handler;

    interface CompletionCallback {
        void onCompletion();
    }

    interface PauseCallback {
        void onPause();
    }

    interface ResumeCallback {
        void onResume();
    }

    interface StartCallback {
        void onStart();
    }

    interface RestartCallback {
        void onRestart();
    }

    interface ProgressCallback {
        void onProgress();
    }

    interface ErrorCallback {
        void onError(int what, int extra);
    }

    static final String TAG = VideoPlayerView.class.toString();
    private final FrameLayout container;
    private final FrameLayout.LayoutParams containerParams;
    TextureView textureView;
    private TextureView oldTextureView;
    Surface surface;

    // VideoPlayerView is in use if mediaPlayer != null
    MediaPlayer mediaPlayer;

    // only look at these fields WHILE HOLDING THE LOCK!
    int positionMs; // keeps track of the most recent position
    private boolean hasStarted; // set to true once playback has started for the first time
    private ImageView frameImage;
    int durationMs;
    // -1: error, 0: idle, 1: preparing, 2: prepared, 3: playing, 4: paused, 5: playback completed
    int playState;
    // target state, same values as playState
    int targetState;
    boolean seekPending; // keeps track of a pending seek operation
    // set when the next start should be reported as a restart
    boolean restartPending;
    // set to true when playback has completed; prevents the player from being opened again
    boolean released;
    /**
     * Makes onMeasure recompute the child layout params even when the measure specs have not
     * changed.
     */
    private boolean cropChanged = false;
    private int lastWidthSpec;
    private int lastHeightSpec;

    // ウィンドウのフォーカスを得たらプレイヤーを開き、失ったら解放する
    private final ViewTreeObserver.OnWindowFocusChangeListener focusListener =
            new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public final void onWindowFocusChanged(boolean hasFocus) {
            // This listener is registered only on API 24 and above, in onAttachedToWindow.
            if (hasFocus) {
                open(null);
            } else {
                releaseAll();
            }
        }
    };

    final Object lock = new Object();

    private AdData.AdContent.VideoCrop videoCrop = null;

    /**
     * Opens the underlying video player for playback.
     *
     * @param runnable Action to run after the video player has been prepared. May be null.
     */
    public final void open(final Runnable runnable) {
        // Created before taking the lock, but used only if a new TextureView is made below.
        final SurfaceListener textureListener = new SurfaceListener(this, runnable);
        synchronized (lock) {
            // Does nothing while a TextureView exists or after completion has set released. The
            // MediaPlayer itself is created later, in SurfaceListener.onSurfaceTextureAvailable.
            if (textureView == null && !released) {
                textureView = new TextureView(context);
                textureView.setSurfaceTextureListener(textureListener);
                container.addView(textureView, containerParams);
            }
        }
    }

    final MediaPlayer getMediaPlayer() {
        synchronized (lock) {
            return mediaPlayer;
        }
    }

    /**
     * Caller holds the lock. Does nothing if there is no TextureView or no bitmap. The snapshot
     * covers the TextureView, so the last frame stays visible after the surface goes. play()
     * removes it.
     */
    void showSnapshot() {
        Bitmap bitmap = textureView != null ? textureView.getBitmap() : null;
        if (bitmap != null) {
            frameImage = new ImageView(context);
            frameImage.setImageBitmap(bitmap);
            container.addView(frameImage, containerParams);
        }
    }

    /**
     * @return True while the media player is being prepared.
     * Returns false if there is no media player.
     */
    public final boolean isPrepared() {
        synchronized (lock) {
            return mediaPlayer != null && playState == 1;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        open(null);
        // Before API 24 the focus listener is not used, and onDetachedFromWindow does not release
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            releaseAll();
            getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            open(null);
        }
    }

    /**
     * Called if video player becomes visible after being hidden by a parent view.
     *
     * @param changedView The view whose visibility changed
     * @param visibility The new visibility
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            open(null);
        }
    }

    public final boolean isViewAttached() {
        synchronized (lock) {
            return ViewUtil.isViewAttached(context, this);
        }
    }

    /**
     * @return whether the container passes the visibility test for half of its area
     */
    public final boolean isMostlyVisible() {
        synchronized (lock) {
            // Half of the container area in pixels: 320 x 180 gives 28800.
            int minRequiredArea = container.getWidth() * container.getHeight() / 2;
            return ViewUtil.isVisible(container, videoRect, minRequiredArea);
        }
    }

    public final void play() {
        final boolean needsOpen;
        synchronized (lock) {
            // When idle or without a TextureView, this call only records target 3 and opens; it
            // does not start playback.
            needsOpen = targetState == 0 || textureView == null;
            targetState = 3;
        }
        if (needsOpen) {
            open(null);
        } else {
            boolean started = false;
            boolean resumed = false;
            boolean restarted = false;
            synchronized (lock) {
                // canPlay needs state 2 to 5. The isPlaying check keeps a second call from firing
                // the callbacks again.
                if (canPlay() && !mediaPlayer.isPlaying()) {
                    mediaPlayer.setSurface(surface);
                    // Seek before start so a rebuilt player resumes from positionMs rather than
                    // from 0.
                    seekToPending();
                    mediaPlayer.start();
                    ViewUtil.removeFromParent(frameImage);
                    frameImage = null;
                    playState = 3;

                    // screen shouldn't go to sleep while video is playing
                    setKeepScreenOn(true);

                    // set callbacks based on whether this is a first start or a resume
                    if (!hasStarted) {
                        // Only the first start reports onStart and resets the cached position.
                        // Later starts report onResume.
                        hasStarted = true;
                        positionMs = 0;
                        started = true;
                    } else {
                        resumed = true;
                    }
                    // A pending restart replaces the resume report. It does not clear a
                    // first-start report, so onStart and onRestart can both fire.
                    if (restartPending) {
                        restartPending = false;
                        resumed = false;
                        restarted = true;
                    }
                }
                // The callbacks run while this thread still holds lock.
                if (started) {
                    StartCallback callback = startCallback.get();
                    if (callback != null) {
                        callback.onStart();
                    }
                }
                if (resumed) {
                    ResumeCallback callback = resumeCallback.get();
                    if (callback != null) {
                        callback.onResume();
                    }
                }
                if (restarted) {
                    RestartCallback callback = restartCallback.get();
                    if (callback != null) {
                        callback.onRestart();
                    }
                }
            }
        }
    }

    /**
     * Returns the view to idle. Clearing released lets open() create a TextureView again after
     * completion.
     */
    protected final void reset() {
        synchronized (lock) {
            releaseResources();
            playState = 0;
            targetState = 0;
            hasStarted = false;
            released = false;
            seekPending = false;
            positionMs = 0;
        }
    }

    /**
     * Caller holds the lock. With no player this is a no-op; audioEnabled is kept and applied when
     * SurfaceListener creates the player.
     */
    void updateVolume() {
        if (mediaPlayer != null) {
            final float volume = audioEnabled ? 1 : 0;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Internal method to safely release video player resources.
     */
    final void releaseResources() {
        // Caller holds the lock. Releases the player and surface and moves the current TextureView
        // to oldTextureView. The view retired before that is detached after 600 ms, so at most two
        // TextureViews are held.
        setKeepScreenOn(false);

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (oldTextureView != null) {
            // clear previous TextureView's surface listener
            oldTextureView.setSurfaceTextureListener(null);

            // remove the previous TextureView after a delay
            TextureView view = oldTextureView;
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ViewUtil.removeFromParent(view);
                }
            }, 600);
        }

        // The current view stays attached until the next releaseResources or releaseAll.
        oldTextureView = textureView;
        textureView = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Caller holds the lock. True only for prepared (2), playing (3), paused (4) or completed (5),
     * with both a player and a surface.
     */
    private boolean canPlay() {
        return mediaPlayer != null && surface != null && playState != -1 && playState != 0 && playState != 1;
    }

    /**
     * @return boolean If the media player is prepared and playing.
     */
    boolean isPlayingNow() {
        return mediaPlayer != null && canPlay() && mediaPlayer.isPlaying();
    }

    public final boolean isReleased() {
        synchronized (lock) {
            return released;
        }
    }

    public final boolean isPlaying() {
        synchronized (lock) {
            return isPlayingNow();
        }
    }

    /**
     * The progress callback runs after the lock is released, so listeners see the new mute state
     * at once.
     */
    public final void setAudioEnabled(final boolean enabled) {
        synchronized (lock) {
            this.audioEnabled = enabled;
            updateVolume();
        }
        ProgressCallback callback = progressCallback.get();
        if (callback != null) {
            callback.onProgress();
        }
    }

    public final boolean isAudioEnabled() {
        synchronized (lock) {
            return audioEnabled;
        }
    }

    /**
     * True while a TextureView exists. Otherwise each call uses up one readyRetries: from 3 it
     * answers true three times, then false. The count keeps going below zero on later calls.
     * Monitors are reentrant, so ProgressUpdater can call this while holding lock.
     */
    final boolean shouldRetry() {
        synchronized (lock) {
            return textureView != null || readyRetries-- > 0;
        }
    }

    protected final boolean isPlayable() {
        synchronized (lock) {
            return canPlay();
        }
    }

    /**
     * Grabs the current position of the video player. When it is not playing,
     * the cached value is returned instead.
     *
     * @return position in milliseconds
     */
    public final int getCurrentPosition() {
        // After completion this returns the full duration. When not playing it returns the cached
        // position. While playing it refreshes the cache.
        synchronized (lock) {
            if (released) {
                // video is completed
                return durationMs;
            }
            if (playState == -1 || mediaPlayer == null || !mediaPlayer.isPlaying()) {
                // video is stopped or has encountered an error, so
                // return the last cached position (or the initial location)
                return positionMs;
            }

            int time = mediaPlayer.getCurrentPosition();
            positionMs = time;
            return time;
        }
    }

    /**
     * Unlike releaseResources, both views are detached at once. released is left unchanged, so
     * regaining focus can open again. releasePlayer null-checks everything, so a destroyed-surface
     * callback that runs it again does no harm.
     */
    private void releaseAll() {
        synchronized (lock) {
            releasePlayer();
            if (textureView != null) {
                TextureView view = textureView;
                textureView = null;
                ViewUtil.removeFromParent(view);
            }
            if (oldTextureView != null) {
                TextureView view = oldTextureView;
                oldTextureView = null;
                ViewUtil.removeFromParent(view);
            }
        }
    }

    /**
     * 動画クロップをセットする
     */
    final void setAdCrop(AdData.AdContent.VideoCrop videoCrop) {
        synchronized (lock) {
            // An equal crop, or null twice, leaves cropChanged alone, so onMeasure keeps its
            // cached params.
            if ((videoCrop == null && this.videoCrop == null) || (videoCrop != null && videoCrop.equals(this.videoCrop))) {
                return;
            }
            this.cropChanged = true;
            this.videoCrop = videoCrop;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Params are recomputed only when a spec or the crop changed. Otherwise the last values
        // stay.
        if (lastWidthSpec != widthMeasureSpec || lastHeightSpec != heightMeasureSpec || cropChanged) {
            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
            cropChanged = false;

            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            if (videoCrop != null) {
                // origin が (0, 0) の左上の画面座標系をセット
                // クロップの計算
                containerParams.width = width * adSize.width / videoCrop.width;
                containerParams.height = height * adSize.height / videoCrop.height;
                containerParams.topMargin = - (videoCrop.y * containerParams.height / adSize.height);
                containerParams.leftMargin = - (videoCrop.x * containerParams.width / adSize.width);
            } else {
                // クロップの初期化
                containerParams.width = width;
                containerParams.height = height;
                containerParams.topMargin = 0;
                containerParams.leftMargin = 0;
            }

            // One shared params instance is applied to every child: the TextureView and any
            // snapshot.
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setLayoutParams(containerParams);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The snapshot and state 4 apply only if a player was actually playing. targetState 4 and
     * onPause apply on every call. When called from releasePlayer, the caller holds lock while
     * onPause runs.
     */
    public final void pause() {
        synchronized (lock) {
            if (canPlay() && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

                // need to make sure snapshot has been taken
                showSnapshot();

                playState = 4;
            }
            targetState = 4;

            // clear previous setting for screen sleep
            setKeepScreenOn(false);
        }
        PauseCallback callback = pauseCallback.get();
        if (callback != null) {
            callback.onPause();
        }
    }

    /**
     * Caller holds the lock. Zeroing targetState makes the next play() go through open().
     * seekPending lets the rebuilt player resume at positionMs. Unlike releaseResources, the
     * TextureView fields are not touched.
     */
    final void releasePlayer() {
        // stop tracking play and/or progress regardless of whether paused was triggered externally
        targetState = 0;
        if (isPlayingNow()) {
            pause();
        }
        seekPending = true;

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (surface != null) {
            surface.release();
            this.surface = null;
        }
    }

    /**
     * Does nothing until the player reaches state 2 or later. The flag is cleared only when a seek
     * is actually issued.
     */
    final void seekToPending() {
        if (canPlay() && seekPending) {
            if (mediaPlayer != null) {
                seekPending = false;
                mediaPlayer.seekTo(positionMs);
            }
        }
    }

    public VideoPlayerView(Context context, AdSize adSize, String videoUrl) {
        super(context);
        this.context = context;
        this.adSize = adSize;
        this.videoUrl = videoUrl;

        container = new FrameLayout(context);
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Zero-sized until the first onMeasure computes it.
        containerParams = new FrameLayout.LayoutParams(0, 0);

        // Bound to the main looper, so delayed view removals and progress polling run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        // Starts in the idle state, with no player and no TextureView.
        reset();
    }

}

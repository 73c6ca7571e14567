/*
 * Stand-in for the ad SDK's native video ad view (the ad service is not here). The ad is a solid
 * placeholder child; load succeeds while the device is online, and a played ad finishes after a
 * fixed length on the main looper, then is used up (loaded again by itself with auto reload on).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdfurikunMovieNativeAdView extends FrameLayout {

	private static final long PLAY_LENGTH_MS = 15000;

	public enum LayoutPattern {
		LAYOUT_PATTERN_1
	}

	private final View placeholder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String appId;
	private AdfurikunMovieNativeAdViewListener adViewListener;
	private AdfurikunNativeAdViewVideoListener videoListener;
	private boolean loaded;
	private boolean playing;
	private boolean pausedByLifecycle;
	private boolean autoReload;
	private long playEnd;
	private long remaining;

	private final Runnable finish = new Runnable() {
		@Override
		public void run() {
			playing = false;
			remaining = 0;
			loaded = false;
			videoListener.onNativeMovieAdViewPlayFinish(appId, true);
			if (autoReload) {
				load();
			}
		}
	};

	public AdfurikunMovieNativeAdView(Context context, int width, int height) {
		super(context);
		// In this stub the ad is only a plain dark gray view of the given size, and playVideo runs
		// nothing but a fixed 15-second timer on the main looper; the real view loads and plays a
		// video ad.
		placeholder = new View(context);
		placeholder.setBackgroundColor(Color.DKGRAY);
		addView(placeholder, new LayoutParams(width, height));
	}

	public void init(Context context, String appId, LayoutPattern pattern, AdfurikunMovieNativeAdViewListener listener) {
		this.appId = appId;
		this.adViewListener = listener;
	}

	public void setNativeAdViewVideoListener(AdfurikunNativeAdViewVideoListener listener) {
		this.videoListener = listener;
	}

	public void load() {
		if (AdfurikunSdk.isOnline(getContext())) {
			loaded = true;
			adViewListener.onNativeMovieAdViewLoadFinish(appId);
		} else {
			adViewListener.onNativeMovieAdViewLoadError(new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_NETWORK), appId);
		}
	}

	public void changeAdSize(int width, int height) {
		placeholder.setLayoutParams(new LayoutParams(width, height));
	}

	public void showVideo() {
		setVisibility(View.VISIBLE);
	}

	public void playVideo() {
		if (!loaded) {
			videoListener.onNativeMovieAdViewPlayFail(appId, new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD));
			return;
		}
		if (playing) return;
		if (remaining == 0) {
			remaining = PLAY_LENGTH_MS;
			videoListener.onNativeMovieAdViewPlayStart(appId);
		}
		goOn();
	}

	public void pauseVideo() {
		if (!playing) return;
		handler.removeCallbacks(finish);
		remaining = playEnd - SystemClock.uptimeMillis();
		playing = false;
	}

	public void startAutoReload() {
		autoReload = true;
	}

	public void stopAutoReload() {
		autoReload = false;
	}

	public void onResume() {
		if (pausedByLifecycle) {
			pausedByLifecycle = false;
			goOn();
		}
	}

	public void onPause() {
		pausedByLifecycle = playing;
		pauseVideo();
	}

	public void remove() {
		pauseVideo();
		autoReload = false;
		loaded = false;
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	private void goOn() {
		playing = true;
		playEnd = SystemClock.uptimeMillis() + remaining;
		handler.postDelayed(finish, remaining);
	}
}

/*
 * Stand-in for the ad SDK's entry point (the ad service is not here). It keeps the added app IDs
 * and their loading and prepared state. A loading ID becomes prepared on the main looper while
 * the device is online, and play uses a prepared ad up.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class AdfurikunSdk {

	private static final String ADNETWORK_KEY = "standin";

	private static class AppIdState {
		boolean loading;
		boolean prepared;
	}

	private static Context context = null;
	private static AdfurikunMovieListener movieListener = null;
	private static HashMap<String, AppIdState> appIds = new HashMap<String, AppIdState>();
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void initialize(Activity activity) {
		context = activity.getApplicationContext();
	}

	public static boolean isInitialize() {
		return context != null;
	}

	public static void setPlatformInfo(String platform, String version) {
		Log.d("AdfurikunSdk", "platform " + platform + " " + version);
	}

	public static void addAppId(String appId, AdfurikunMovieType.AdType adType) {
		if (!appIds.containsKey(appId)) {
			appIds.put(appId, new AppIdState());
		}
	}

	public static void removeAppId(String appId) {
		appIds.remove(appId);
	}

	public static void setAdfurikunMovieListener(AdfurikunMovieListener listener) {
		movieListener = listener;
	}

	public static void startLoading(String appId) {
		AppIdState state = appIds.get(appId);
		if (state != null) {
			state.loading = true;
			prepareLater(appId);
		}
	}

	public static void stopLoading(String appId) {
		AppIdState state = appIds.get(appId);
		if (state != null) {
			state.loading = false;
		}
	}

	public static boolean isPrepared(String appId) {
		AppIdState state = appIds.get(appId);
		return state != null && state.prepared;
	}

	public static void play(String appId) {
		AppIdState state = appIds.get(appId);
		if (state == null || !state.prepared) {
			if (movieListener != null) movieListener.onFailedPlaying(new MovieData(appId, ""));
			return;
		}
		state.prepared = false;
		MovieData data = new MovieData(appId, ADNETWORK_KEY);
		// In this stub, play shows nothing and reports start, finish and close one after another
		// within the same call; the real SDK plays a video ad and reports these events as the ad
		// runs and is closed.
		if (movieListener != null) {
			movieListener.onStartPlaying(data);
			movieListener.onFinishedPlaying(data);
			movieListener.onAdClose(data);
		}
		prepareLater(appId);
	}

	private static void prepareLater(final String appId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AppIdState state = appIds.get(appId);
				if (state != null && state.loading && !state.prepared && isOnline(context)) {
					state.prepared = true;
					if (movieListener != null) movieListener.onPrepareSuccess(appId);
				}
			}
		});
	}

	static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

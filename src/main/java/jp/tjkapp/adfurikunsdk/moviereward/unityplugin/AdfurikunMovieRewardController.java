/*
 * Registers rewarded video app IDs with the SDK and relays SDK events to a UnityMovieListener.
 * initialize records the ID, then on the UI thread adds it to the SDK and registers a per-ID
 * listener with AdfurikunUnityManager. It then installs the manager's shared dispatcher as the SDK
 * listener and starts loading. A single listener object is shared by all IDs. Each initialize call
 * overwrites movieListener, so the latest listener receives events for every ID. The lifecycle
 * methods loop over the recorded IDs to start, stop or remove loading.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieType;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;

public class AdfurikunMovieRewardController {

	private static Activity unityActivity = null;
	private static List<String> appIds = new ArrayList<String>();
	private static UnityMovieListener movieListener = null;
	private static AdfurikunUnityManager.AdfurikunUnityMovieListener unityMovieListener = null;

	private AdfurikunMovieRewardController() {
		// ctor
	}


	public static void initialize(final Activity activity, final String appId, final UnityMovieListener listener) {
		unityActivity = activity;
		movieListener = listener;

		// Each ID is kept only once, so the lifecycle loops touch it once. It is recorded even
		// when the SDK is not initialized, so onResume would still call startLoading for it.
		if (!appIds.contains(appId)) {
			appIds.add(appId);
		}

		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (AdfurikunSdk.isInitialize()) {
					AdfurikunSdk.addAppId(appId, AdfurikunMovieType.AdType.REWARD);
					AdfurikunUnityManager.registerListener(appId, getUnityMovieListener());
					AdfurikunSdk.setAdfurikunMovieListener(AdfurikunUnityManager.getMovieListener());
					// The nested post queues loading behind the current UI task, after the
					// listener is registered and installed.
					unityActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AdfurikunSdk.startLoading(appId);
						}
					});
				}
			}
		});
	}

	/**
	 * Built lazily on first use and reused for every app ID. Callbacks read movieListener at event
	 * time, so they follow the latest initialize.
	 */
	private static AdfurikunUnityManager.AdfurikunUnityMovieListener getUnityMovieListener(){
		if(unityMovieListener == null){
			unityMovieListener = new AdfurikunUnityManager.AdfurikunUnityMovieListener() {
				@Override
				public void onPrepareSuccess(String appId) {
					// Delivered on whatever thread the manager calls from, while the other four
					// events are posted to the UI thread.
					if (movieListener != null) {
						movieListener.onPrepareSuccess(appId);
					}
				}

				@Override
				public void onStartPlaying(final MovieData data) {
					unityActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (movieListener != null) {
								movieListener.onStartPlaying(data.adfurikunAppId, data.adnetworkKey);
							}
						}
					});
				}

				@Override
				public void onFinishedPlaying(final MovieData data) {
					unityActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (movieListener != null) {
								movieListener.onFinishedPlaying(data.adfurikunAppId, data.adnetworkKey);
							}
						}
					});
				}

				@Override
				public void onFailedPlaying(final MovieData data) {
					unityActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (movieListener != null) {
								movieListener.onFailedPlaying(data.adfurikunAppId, data.adnetworkKey);
							}
						}
					});
				}

				@Override
				public void onAdClose(final MovieData data) {
					unityActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (movieListener != null) {
								movieListener.onAdClose(data.adfurikunAppId, data.adnetworkKey);
							}
						}
					});
				}
			};
		}
		return unityMovieListener;
	}

	/**
	 * Queries the SDK directly on the caller's thread.
	 */
	public static boolean isPrepared(String appId) {
		return AdfurikunSdk.isPrepared(appId);
	}

	public static void play(final String appId) {
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunSdk.play(appId);
			}
		});
	}

	/**
	 * Restarts loading for every recorded ID, matching the stopLoading loop in onPause.
	 */
	public static void onResume() {
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for(String appId : appIds){
					AdfurikunSdk.startLoading(appId);
				}
			}
		});
	}

	public static void onPause() {
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for(String appId : appIds){
					AdfurikunSdk.stopLoading(appId);
				}
			}
		});
	}

	public static void onDestroy() {
		unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each ID's routing entry is dropped before the SDK forgets the ID; the ID list
				// itself is left unchanged.
				for(String appId : appIds){
					AdfurikunUnityManager.unregisterListener(appId);
					AdfurikunSdk.removeAppId(appId);
				}
			}
		});
	}

	public static void mes(String mes){
		Log.d("test",mes);
	}
}

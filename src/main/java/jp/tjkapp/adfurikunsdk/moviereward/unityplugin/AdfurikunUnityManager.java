/*
 * Runs the one-time SDK setup and owns the single SDK movie listener that routes each event to the
 * listener registered for that event's app ID. The instance is a lazily created singleton.
 * getMovieListener builds the dispatcher once, and each event looks up the current map entry for
 * its app ID. Events for an ID with no registered listener are dropped, so registerListener must
 * run before events are expected.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;

import java.util.HashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;

public class AdfurikunUnityManager {


	protected interface AdfurikunUnityMovieListener{
		/**
		 * 動画準備完了
		 */
		void onPrepareSuccess(String adfurikunAppKey);
		/**
		 * 動画再生開始
		 */
		void onStartPlaying(MovieData movieData);

		/**
		 * 動画再生完了
		 */
		void onFinishedPlaying(MovieData movieData);

		/**
		 * 動画再生失敗
		 */
		void onFailedPlaying(MovieData movieData);

		/**
		 * 動画広告クローズ
		 */
		void onAdClose(MovieData movieData);
	}

	private AdfurikunMovieListener movieListener;
	/**
	 * One listener per app ID; registering the same ID again replaces the old entry.
	 */
	private HashMap<String, AdfurikunUnityMovieListener> listeners = new HashMap<String, AdfurikunUnityMovieListener>();

	/**
	 * The JVM initializes the holder class once, on first access, so the instance is created
	 * lazily, exactly once.
	 */
	private static class SingletonHolder {
		private static final AdfurikunUnityManager instance = new AdfurikunUnityManager();
	}

	public static AdfurikunUnityManager getInstance() {
		return SingletonHolder.instance;
	}

	public static void initialize(final Activity activity, final String unityVersion) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Repeat calls do nothing, so the platform info is set only together with the
				// first SDK initialization.
				if(!AdfurikunSdk.isInitialize()){
					AdfurikunSdk.initialize(activity);
					AdfurikunSdk.setPlatformInfo("unity", unityVersion);
				}
			}
		});
	}

	protected static void registerListener(String appId, AdfurikunUnityMovieListener listener){
		getInstance().listeners.put(appId, listener);
	}

	protected static void unregisterListener(String appId){
		getInstance().listeners.remove(appId);
	}

	protected static AdfurikunMovieListener getMovieListener() {
		final AdfurikunUnityManager manager = getInstance();

		if(manager.movieListener == null){
			manager.movieListener = new AdfurikunMovieListener() {
				@Override
				public void onPrepareSuccess(String adfurikunAppKey) {
					// Prepare events route by the key string passed in; the other events route by
					// movieData.adfurikunAppId.
					AdfurikunUnityMovieListener listener = manager.getListener(adfurikunAppKey);
					if(null != listener) listener.onPrepareSuccess(adfurikunAppKey);
				}
				@Override
				public void onStartPlaying(MovieData movieData) {
					AdfurikunUnityMovieListener listener = manager.getListener(movieData.adfurikunAppId);
					if(null != listener) listener.onStartPlaying(movieData);
				}

				@Override
				public void onFinishedPlaying(MovieData movieData) {
					AdfurikunUnityMovieListener listener = manager.getListener(movieData.adfurikunAppId);
					if(null != listener) listener.onFinishedPlaying(movieData);
				}

				@Override
				public void onFailedPlaying(MovieData movieData) {
					AdfurikunUnityMovieListener listener = manager.getListener(movieData.adfurikunAppId);
					if(null != listener) listener.onFailedPlaying(movieData);
				}

				@Override
				public void onAdClose(MovieData movieData) {
					AdfurikunUnityMovieListener listener = manager.getListener(movieData.adfurikunAppId);
					if(null != listener) listener.onAdClose(movieData);
				}
			};
		}

		return manager.movieListener;
	}

	private AdfurikunUnityMovieListener getListener(String adfurikunAppKey){
		return listeners.get(adfurikunAppKey);
	}
}

/*
 * Bridges native video ad views to Unity, keeping one view per app ID in a map. initialize builds
 * a view on the UI thread only when the SDK is already initialized. It places a tagged full-window
 * root layout over the activity and wires load and playback events to the Unity object
 * AdfurikunMovieNativeAdViewUtility as semicolon-delimited strings. show attaches or resizes a
 * view inside that root, and hide detaches it while keeping it in the map for later reuse. Calls
 * such as show, play and hide post through the activity stored by initialize, so initialize must
 * have run first.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdViewListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdViewVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

public class AdfurikunMovieNativeAdViewController {
	/**
	 * Set by initialize and used by every later UI-thread post and event callback in this class.
	 */
	private static Activity unityActivity = null;
	/**
	 * Keyed by app ID. Calling initialize again with the same ID replaces the entry and removes
	 * the old view.
	 */
	private static HashMap<String, AdfurikunMovieNativeAdView> adViews = new HashMap<String, AdfurikunMovieNativeAdView>();

	public static void initialize(final Activity activity, final String appId) {
		unityActivity = activity;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// When the SDK is not initialized yet, no view is created and no callback fires,
				// so later calls for this ID find no map entry and are ignored.
				if (AdfurikunSdk.isInitialize()) {
					// The root layout is found by its tag, so it is added once per activity window
					// and shared by all app IDs.
					if (findRootLayout(activity) == null) {
						addRootLayout(activity);
					}

					// Initial size only; show later passes the real on-screen size through
					// changeAdSize.
					int width = 320;
					int height = 180;
					AdfurikunMovieNativeAdView adView = new AdfurikunMovieNativeAdView(activity, width, height);
					// put returns the view previously stored for this ID, which is removed so that
					// only the newest view stays live.
					AdfurikunMovieNativeAdView oldView = adViews.put(appId, adView);
					if (oldView != null) {
						oldView.remove();
					}

					adView.init(activity, appId, AdfurikunMovieNativeAdView.LayoutPattern.LAYOUT_PATTERN_1, new AdfurikunMovieNativeAdViewListener() {
						@Override
						public void onNativeMovieAdViewLoadFinish(final String appID) {
							// Events are relayed on the UI thread, and an UnsatisfiedLinkError
							// from the native Unity call is swallowed so the message is dropped
							// rather than crashing the app.
							unityActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try{
										UnityPlayer.UnitySendMessage("AdfurikunMovieNativeAdViewUtility","MovieNativeAdViewCallback", buildCallbackMessage("LoadFinish", appID, ""));
									}catch(UnsatisfiedLinkError e) {

									}

								}
							});
						}
						@Override
						public void onNativeMovieAdViewLoadError(AdfurikunMovieError error, final String appID) {
							// The third field carries the error type's ordinal as text, or an
							// empty string when the SDK passes a null error.
							final String errorType = (error != null ? Integer.toString(error.errorType.ordinal()): "");
							unityActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try{
										UnityPlayer.UnitySendMessage("AdfurikunMovieNativeAdViewUtility","MovieNativeAdViewCallback", buildCallbackMessage("LoadError", appID, errorType));
									}catch(UnsatisfiedLinkError e) {

									}

								}
							});
						}
					});
					adView.setNativeAdViewVideoListener(new AdfurikunNativeAdViewVideoListener() {
						@Override
						public void onNativeMovieAdViewPlayStart(final String appID) {
							unityActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										UnityPlayer.UnitySendMessage("AdfurikunMovieNativeAdViewUtility", "MovieNativeAdViewCallback", buildCallbackMessage("PlayStart", appID, ""));
									} catch (UnsatisfiedLinkError e) {

									}
								}
							});
						}
						@Override
						public void onNativeMovieAdViewPlayFinish(final String appID, final Boolean hasRewardAd) {
							unityActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										// The reward flag reaches Unity as "true" or "false" in
										// the third field.
										UnityPlayer.UnitySendMessage("AdfurikunMovieNativeAdViewUtility", "MovieNativeAdViewCallback", buildCallbackMessage("PlayFinish", appID, hasRewardAd.toString()));
									} catch (UnsatisfiedLinkError e) {

									}
								}
							});
						}
						@Override
						public void onNativeMovieAdViewPlayFail(final String appID, AdfurikunMovieError error) {
							final String errorType = (error != null ? Integer.toString(error.errorType.ordinal()): "");
							unityActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										UnityPlayer.UnitySendMessage("AdfurikunMovieNativeAdViewUtility", "MovieNativeAdViewCallback", buildCallbackMessage("PlayFail", appID, errorType));
									} catch (UnsatisfiedLinkError e) {

									}
								}
							});
						}
					});
					// The new view starts invisible.
					adView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public static void load(final String appId) {
		// Unknown IDs are ignored silently. This includes an ID whose initialize is still queued
		// on the UI thread. Unlike show, load runs on the caller's thread.
		if (!AdfurikunMovieNativeAdViewController.adViews.containsKey(appId)) return;
		AdfurikunMovieNativeAdView adView = AdfurikunMovieNativeAdViewController.adViews.get(appId);
		adView.load();
	}

	public static void show(final String appId, final float x, final float y, final float width, final float height) {
		AdfurikunMovieNativeAdViewController.unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The tag identifies this ID's view inside the root layout, so a repeated show can
				// tell whether the view is already attached.
				String tag = "AdfurikunMoiveNativeView_"+ appId;
				UnityLayout rootLayout = findRootLayout(unityActivity);
				if (rootLayout == null){
					// Without a root layout the view cannot be placed, so Unity receives a
					// PlayFail event carrying the OTHER_ERROR ordinal.
					UnityPlayer.UnitySendMessage("AdfurikunMovieNativeAdViewUtility","MovieNativeAdViewCallback", buildCallbackMessage("PlayFail", appId, Integer.toString(AdfurikunMovieError.MovieErrorType.OTHER_ERROR.ordinal())));
				} else {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Position truncates while size rounds to the nearest pixel: x = 10.9 gives a
					// left margin of 10, and width = 99.6 gives (int)(100.1) = 100.
					params.leftMargin = (int)x;
					params.topMargin = (int)y;
					params.width = (int)(width + 0.5f);
					params.height = (int)(height + 0.5f);

					AdfurikunMovieNativeAdView adView = AdfurikunMovieNativeAdViewController.adViews.get(appId);
					if (adView != null) {
						// If the view is already attached, only its layout params change.
						if (rootLayout.findViewWithTag(tag) != null){
							// 既に追加されている場合はLayoutの変更のみ
							adView.setLayoutParams(params);
						}else{
							// 親ビューがあれば外す
							ViewGroup parent = (ViewGroup)adView.getParent();
							// Android refuses to add a view that still has a parent, so it is
							// detached from any previous parent first.
							if (parent != null) {
								parent.removeView(adView);
							}

							// タグを設定しUnityLayoutに追加
							adView.setTag(tag);
							rootLayout.addView(adView, params);
						}

						// The rounded pixel size from params is passed on to the ad view,
						// replacing the initial size.
						adView.changeAdSize(params.width, params.height);
						adView.showVideo();
					}
				}
			}
		});
	}

	public static void play(final String appId) {
		AdfurikunMovieNativeAdViewController.unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread; an ID with no view is ignored.
				if (AdfurikunMovieNativeAdViewController.adViews.containsKey(appId)) {
					AdfurikunMovieNativeAdView adView = AdfurikunMovieNativeAdViewController.adViews.get(appId);
					adView.playVideo();
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread, unlike hide, which pauses on the UI thread.
	 */
	public static void pause(final String appId) {
		if (!AdfurikunMovieNativeAdViewController.adViews.containsKey(appId)) return;
		AdfurikunMovieNativeAdView adView = AdfurikunMovieNativeAdViewController.adViews.get(appId);
		adView.pauseVideo();
	}

	public static void hide(final String appId) {
		AdfurikunMovieNativeAdViewController.unityActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (AdfurikunMovieNativeAdViewController.adViews.containsKey(appId)) {
					AdfurikunMovieNativeAdView adView = AdfurikunMovieNativeAdViewController.adViews.get(appId);
					// Playback is paused before the view is detached. The view stays in the map
					// with its tag, so a later show finds no tagged child and takes the add path
					// again.
					adView.pauseVideo();

					UnityLayout rootLayout = findRootLayout(unityActivity);
					if (rootLayout != null) {
						rootLayout.removeView(AdfurikunMovieNativeAdViewController.adViews.get(appId));
					}
				}
			}
		});
	}

	/**
	 * Unknown IDs are ignored; the call runs on the caller's thread.
	 */
	public static void startAutoReload(final String appId) {
		if (!AdfurikunMovieNativeAdViewController.adViews.containsKey(appId)) return;
		AdfurikunMovieNativeAdView adView = AdfurikunMovieNativeAdViewController.adViews.get(appId);
		adView.startAutoReload();
	}

	/**
	 * Same lookup rule as startAutoReload.
	 */
	public static void stopAutoReload(final String appId) {
		if (!AdfurikunMovieNativeAdViewController.adViews.containsKey(appId)) return;
		AdfurikunMovieNativeAdView adView = AdfurikunMovieNativeAdViewController.adViews.get(appId);
		adView.stopAutoReload();
	}

	/**
	 * Windowのrootにタグを付けたUnityLayoutを追加。
	 * View追加時に、タグを付けてnullチェックするためのもの
	 */
	private static void addRootLayout(final Activity activity){
		// Match-parent on both axes, so the root layout covers the whole content area and margins
		// from show act as screen coordinates within it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		UnityLayout unityLayout = new UnityLayout(activity);
		unityLayout.setTag("AdfurikunMoiveNativeViewRoot");
		// addContentView layers the layout above the existing content instead of replacing it.
		activity.addContentView(unityLayout, params);
	}

	/**
	 * タグを追加したRootViewを取得
	 */
	private static UnityLayout findRootLayout(Activity activity) {
		// Searches the whole decor view tree. The instanceof check returns null for a view with
		// the same tag but another type, which makes initialize add a fresh root.
		View baseView = activity.getWindow().getDecorView();
		View rootView = baseView.findViewWithTag("AdfurikunMoiveNativeViewRoot");
		if (rootView != null && rootView instanceof UnityLayout) {
			return (UnityLayout) rootView;
		} else {
			return null;
		}
	}

	public static void onResume() {
		// A non-empty map implies initialize ran, so unityActivity is set; with no views nothing
		// is posted.
		if (!AdfurikunMovieNativeAdViewController.adViews.isEmpty()) {
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (AdfurikunMovieNativeAdView adView : AdfurikunMovieNativeAdViewController.adViews.values()) {
						if (adView != null) {
							adView.onResume();
						}
					}
				}
			});
		}
	}

	public static void onPause() {
		if (!AdfurikunMovieNativeAdViewController.adViews.isEmpty()) {
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (AdfurikunMovieNativeAdView adView : AdfurikunMovieNativeAdViewController.adViews.values()) {
						if (adView != null) {
							adView.onPause();
						}
					}
				}
			});
		}
	}

	public static void onDestroy() {
		if (!AdfurikunMovieNativeAdViewController.adViews.isEmpty()) {
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (AdfurikunMovieNativeAdView adView : AdfurikunMovieNativeAdViewController.adViews.values()) {
						if (adView != null) {
							adView.remove();
						}
					}
					// Cleared after removal, so later calls for any ID are ignored until
					// initialize runs again.
					AdfurikunMovieNativeAdViewController.adViews.clear();
				}
			});
		}
	}

	public static void mes(String mes){
		Log.d("test",mes);
	}

	/**
	 * The third argument holds an error ordinal, a reward flag or an empty string. For example,
	 * ("LoadFinish", "abc", "") gives "stateName:LoadFinish;appID:abc;adnetworkKey:;".
	 */
	private static String buildCallbackMessage(String stateName, String appID, String adNetworkKey) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("stateName:");
		messageBuilder.append(stateName);
		messageBuilder.append(";");
		messageBuilder.append("appID:");
		messageBuilder.append(appID);
		messageBuilder.append(";");
		messageBuilder.append("adnetworkKey:");
		messageBuilder.append(adNetworkKey);
		messageBuilder.append(";");
		return messageBuilder.toString();
	}
}

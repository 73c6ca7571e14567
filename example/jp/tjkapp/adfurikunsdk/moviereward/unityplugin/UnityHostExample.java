package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: builds the player activity and calls the plug-in's static methods in the
 * order Unity's scripts would. Each UnityMovieListener event is printed here; what the native
 * views send to Unity is printed by the UnityPlayer stand-in. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	private static final String REWARD_ID = "reward_app_id";
	private static final String NATIVE_ID = "native_app_id";

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// Start the SDK, then a reward video: load and play it
		AdfurikunUnityManager.initialize(activity, "2022.3.0f1");
		AdfurikunMovieRewardController.initialize(activity, REWARD_ID, new UnityMovieListener() {
			@Override
			public void onPrepareSuccess(String appId) {
				System.out.println("onPrepareSuccess " + appId);
			}
			@Override
			public void onStartPlaying(String appId, String adnetworkKey) {
				System.out.println("onStartPlaying " + appId + " " + adnetworkKey);
			}
			@Override
			public void onFinishedPlaying(String appId, String adnetworkKey) {
				System.out.println("onFinishedPlaying " + appId + " " + adnetworkKey);
			}
			@Override
			public void onFailedPlaying(String appId, String adnetworkKey) {
				System.out.println("onFailedPlaying " + appId + " " + adnetworkKey);
			}
			@Override
			public void onAdClose(String appId, String adnetworkKey) {
				System.out.println("onAdClose " + appId + " " + adnetworkKey);
			}
		});
		idle();
		System.out.println("isPrepared " + AdfurikunMovieRewardController.isPrepared(REWARD_ID));
		AdfurikunMovieRewardController.play(REWARD_ID);
		AdfurikunMovieRewardController.onPause();
		idle();
		AdfurikunMovieRewardController.onResume();
		idle();

		// A native video ad view: load, show, play to its end, reload by itself once
		AdfurikunMovieNativeAdViewController.initialize(activity, NATIVE_ID);
		AdfurikunMovieNativeAdViewController.load(NATIVE_ID);
		AdfurikunMovieNativeAdViewController.show(NATIVE_ID, 0f, 100f, 320f, 180f);
		AdfurikunMovieNativeAdViewController.startAutoReload(NATIVE_ID);
		AdfurikunMovieNativeAdViewController.play(NATIVE_ID);
		AdfurikunMovieNativeAdViewController.onPause();
		AdfurikunMovieNativeAdViewController.onResume();
		idle();
		AdfurikunMovieNativeAdViewController.stopAutoReload(NATIVE_ID);
		AdfurikunMovieNativeAdViewController.play(NATIVE_ID);
		AdfurikunMovieNativeAdViewController.pause(NATIVE_ID);
		AdfurikunMovieNativeAdViewController.hide(NATIVE_ID);

		AdfurikunMovieRewardController.mes("example done");
		AdfurikunMovieNativeAdViewController.onDestroy();
		AdfurikunMovieRewardController.onDestroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
	}
}

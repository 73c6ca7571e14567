/*
 * Checks that controller calls made before AdfurikunUnityManager.initialize have no effect and
 * that only the first initialize counts. The SDK is expected to log its platform info once, as
 * "unity" with the first version given. The reward ID initialized early is never prepared and
 * sends no events, and the native ID adds no overlay to the window.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Needs an SDK that no earlier test started: Surefire gives each test class its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AdfurikunUnityManagerTest {

	@Test
	public void controllersWaitForTheSdkWhichStartsOnceWithUnityAsPlatform() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdfurikunMovieRewardControllerTest.RecordingListener listener = new AdfurikunMovieRewardControllerTest.RecordingListener();
		// Both controllers are initialized before the SDK is started.
		AdfurikunMovieRewardController.initialize(activity, "early", listener);
		AdfurikunMovieNativeAdViewController.initialize(activity, "early_native");

		AdfurikunUnityManager.initialize(activity, "2022.3.0f1");
		// This second call, with a different version, must change nothing: the logs show one
		// platform entry, and it holds the first version.
		AdfurikunUnityManager.initialize(activity, "6000.0.1f1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

		assertEquals(1, ShadowLog.getLogsForTag("AdfurikunSdk").size());
		assertEquals("platform unity 2022.3.0f1", ShadowLog.getLogsForTag("AdfurikunSdk").get(0).msg);
		// Even after the SDK starts and the looper runs, the early reward ID is not prepared and
		// the listener gets nothing, so the early initialize was not replayed.
		assertFalse(AdfurikunMovieRewardController.isPrepared("early"));
		assertEquals(new ArrayList<String>(), listener.events);
		assertNull(activity.getWindow().getDecorView().findViewWithTag("AdfurikunMoiveNativeViewRoot"));
	}
}

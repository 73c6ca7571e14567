/*
 * Tests the reward controller's static API against the AdfurikunSdk class, using a listener that
 * records each event as one string in arrival order. Preparation runs as a task posted to the main
 * looper, so each check of prepared state or prepare events follows an idle() call. setUp starts
 * the SDK before each test. Some tests clear the recorded events after the first prepare, so their
 * assertions see only what follows.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdfurikunMovieRewardControllerTest {

	/** Unity's side of the reward events, one string an event. */
	static class RecordingListener implements UnityMovieListener {
		/**
		 * Events are kept in call order, so the equality checks below also check the sequence.
		 */
		final List<String> events = new ArrayList<String>();

		@Override public void onPrepareSuccess(String appId) { events.add("prepared " + appId); }
		@Override public void onStartPlaying(String appId, String key) { events.add("start " + appId + " " + key); }
		@Override public void onFinishedPlaying(String appId, String key) { events.add("finish " + appId + " " + key); }
		/**
		 * A failure records only the ID, because AdfurikunSdk.play reports an empty key when it
		 * fails.
		 */
		@Override public void onFailedPlaying(String appId, String key) { events.add("fail " + appId); }
		@Override public void onAdClose(String appId, String key) { events.add("close " + appId + " " + key); }
	}

	private Activity activity;
	private RecordingListener listener = new RecordingListener();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdfurikunUnityManager.initialize(activity, "2022.3.0f1");
	}

	@After
	public void tearDown() {
		// the controller's state is static and outlives the test: its IDs must not load later
		AdfurikunMovieRewardController.onDestroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
	}

	@Test
	public void initializeLoadsTheIdAndUnityHearsWhenItIsPrepared() {
		AdfurikunMovieRewardController.initialize(activity, "load", listener);
		idle();

		assertEquals(Arrays.asList("prepared load"), listener.events);
		assertTrue(AdfurikunMovieRewardController.isPrepared("load"));
	}

	@Test
	public void playSendsStartFinishAndCloseThenFailsUntilPreparedAgain() {
		AdfurikunMovieRewardController.initialize(activity, "play", listener);
		idle();
		listener.events.clear();

		AdfurikunMovieRewardController.play("play");
		AdfurikunMovieRewardController.play("play");

		assertEquals(Arrays.asList("start play standin", "finish play standin", "close play standin", "fail play"), listener.events);
	}

	@Test
	public void pauseStopsAndResumeRestartsLoadingOfEveryRegisteredId() {
		AdfurikunMovieRewardController.initialize(activity, "pause_a", listener);
		AdfurikunMovieRewardController.initialize(activity, "pause_b", listener);
		idle();
		AdfurikunMovieRewardController.play("pause_a");
		AdfurikunMovieRewardController.play("pause_b");
		listener.events.clear();

		AdfurikunMovieRewardController.onPause();
		idle();
		assertEquals(new ArrayList<String>(), listener.events);
		assertFalse(AdfurikunMovieRewardController.isPrepared("pause_a"));

		AdfurikunMovieRewardController.onResume();
		idle();
		assertEquals(Arrays.asList("prepared pause_a", "prepared pause_b"), listener.events);
	}

	@Test
	public void destroyRemovesTheIdsAndDropsTheirLaterEvents() {
		AdfurikunMovieRewardController.initialize(activity, "destroy", listener);
		idle();
		listener.events.clear();

		AdfurikunMovieRewardController.onDestroy();
		AdfurikunMovieRewardController.play("destroy");
		AdfurikunMovieRewardController.onResume();
		idle();

		assertFalse(AdfurikunMovieRewardController.isPrepared("destroy"));
		assertEquals(new ArrayList<String>(), listener.events);
	}
}

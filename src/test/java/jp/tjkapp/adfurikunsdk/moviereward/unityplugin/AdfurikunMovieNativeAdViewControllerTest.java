/*
 * Tests the native video ad view controller through the static calls Unity makes, and reads what
 * Unity would receive from the UnitySendMessage lines that UnityPlayer prints. setUp sends
 * System.out into the unity buffer and starts the SDK before any controller call; each test then
 * compares the buffer with lines built by message(). tearDown calls onDestroy before restoring the
 * real stdout, so one test's app IDs print nothing into the next; the lifecycle test shows that
 * calls after onDestroy stay silent. Views are found by tag under the window's decor view: one
 * root overlay, and one child per app ID.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError.MovieErrorType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdfurikunMovieNativeAdViewControllerTest {

	/**
	 * Both tags must match the tags the controller gives its views character for character,
	 * because findViewWithTag compares them with equals; VIEW_TAG is followed by the app ID.
	 */
	private static final String ROOT_TAG = "AdfurikunMoiveNativeViewRoot";
	private static final String VIEW_TAG = "AdfurikunMoiveNativeView_";

	private Activity activity;
	private PrintStream standardOut;
	/**
	 * JUnit builds a new test instance for each test method, so every test starts with an empty
	 * buffer; unity.reset() empties it partway through a test.
	 */
	private ByteArrayOutputStream unity = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		standardOut = System.out;
		// From here until tearDown, every System.out line goes into the unity buffer, including
		// the lines UnityPlayer.UnitySendMessage prints.
		System.setOut(new PrintStream(unity, true));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The SDK must be started before any controller call; AdfurikunUnityManagerTest shows that
		// a controller initialized earlier adds no overlay.
		AdfurikunUnityManager.initialize(activity, "2022.3.0f1");
	}

	@After
	public void tearDown() {
		// This comes before stdout is restored, so anything printed while views are torn down
		// still lands in the buffer rather than the console.
		AdfurikunMovieNativeAdViewController.onDestroy();
		System.setOut(standardOut);
	}

	private static void idle() {
		// This runs every main-looper task due within one minute of fake time; the native view
		// finishes a play 15000 ms after it is posted, so one idle plays a started ad to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
	}

	/** What Unity has received so far, one message a line. */
	private String received() {
		// This returns everything received since setUp or the last reset, so an equality check
		// also proves the order of the messages and that no extra lines came.
		return unity.toString();
	}

	private static String message(String state, String appId, String key) {
		// For example, message("PlayFail", "error", "1") gives
		// "...stateName:PlayFail;appID:error;adnetworkKey:1;\n"; the last field is empty for
		// LoadFinish and PlayStart, "true" for PlayFinish, and an error ordinal for failures.
		return "UnitySendMessage AdfurikunMovieNativeAdViewUtility MovieNativeAdViewCallback stateName:" + state + ";appID:" + appId + ";adnetworkKey:" + key + ";\n";
	}

	private static int count(String text, String part) {
		// The limit -1 keeps trailing empty pieces, so the piece count minus one equals the number
		// of matches: "aXbX" split on "X" gives ["a","b",""], and 3-1=2; without -1 the trailing
		// "" is dropped and the result is 1. quote makes the part match literally.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private UnityLayout root() {
		// This is null when the overlay is not in the window, as after the errors test detaches
		// it.
		return (UnityLayout) activity.getWindow().getDecorView().findViewWithTag(ROOT_TAG);
	}

	/**
	 * The three calls run in the required order; the only output they leave is one LoadFinish line
	 * for the ID.
	 */
	private void loadAndShow(String appId) {
		AdfurikunMovieNativeAdViewController.initialize(activity, appId);
		AdfurikunMovieNativeAdViewController.load(appId);
		AdfurikunMovieNativeAdViewController.show(appId, 0f, 0f, 320f, 180f);
	}

	@Test
	public void initializeAddsTheOverlayAndLoadTellsUnity() {
		AdfurikunMovieNativeAdViewController.initialize(activity, "load");
		assertNotNull(root());

		AdfurikunMovieNativeAdViewController.load("load");

		// The load succeeds because Robolectric's ConnectivityManager reports a connected network
		// by default; the errors test removes that network to get LoadError.
		assertEquals(message("LoadFinish", "load", ""), received());
	}

	@Test
	public void showPlacesTheViewWithTruncatedPositionAndRoundedSizeAndAgainOnlyMovesIt() {
		AdfurikunMovieNativeAdViewController.initialize(activity, "show");
		AdfurikunMovieNativeAdViewController.load("show");
		int children = root().getChildCount();

		AdfurikunMovieNativeAdViewController.show("show", 10.9f, 20.2f, 100.5f, 100.4f);
		View view = root().findViewWithTag(VIEW_TAG + "show");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(101, params.width);
		assertEquals(100, params.height);

		// A second show on a view that is already added keeps the same view object and the same
		// child count; only its margins and size change.
		AdfurikunMovieNativeAdViewController.show("show", 1f, 2f, 50f, 60f);
		assertSame(view, root().findViewWithTag(VIEW_TAG + "show"));
		assertEquals(children + 1, root().getChildCount());
		assertEquals(1, ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin);
		assertEquals(60, view.getLayoutParams().height);

		// initialize again for the same ID: the new view takes the old one's place.
		AdfurikunMovieNativeAdViewController.initialize(activity, "show");
		AdfurikunMovieNativeAdViewController.load("show");
		AdfurikunMovieNativeAdViewController.show("show", 1f, 2f, 50f, 60f);
		View again = root().findViewWithTag(VIEW_TAG + "show");
		// The old view has no parent, and the count is still children + 1, so re-initializing
		// detached the old view rather than leaving two views for one ID.
		assertNull(view.getParent());
		assertNotSame(view, again);
		assertEquals(View.VISIBLE, again.getVisibility());
		assertEquals(children + 1, root().getChildCount());
	}

	@Test
	public void playStartsAndFinishesWhilePauseHoldsIt() {
		loadAndShow("play");

		AdfurikunMovieNativeAdViewController.play("play");
		AdfurikunMovieNativeAdViewController.pause("play");
		idle();
		assertEquals(message("LoadFinish", "play", "") + message("PlayStart", "play", ""), received());

		AdfurikunMovieNativeAdViewController.play("play");
		idle();
		assertTrue(received().endsWith(message("PlayStart", "play", "") + message("PlayFinish", "play", "true")));
	}

	@Test
	public void hidePausesAndDetachesAndTheNextShowAddsItAgain() {
		loadAndShow("hide");
		AdfurikunMovieNativeAdViewController.play("hide");

		AdfurikunMovieNativeAdViewController.hide("hide");
		idle();
		assertNull(root().findViewWithTag(VIEW_TAG + "hide"));
		assertEquals(0, count(received(), "PlayFinish"));

		AdfurikunMovieNativeAdViewController.show("hide", 0f, 0f, 320f, 180f);
		assertNotNull(root().findViewWithTag(VIEW_TAG + "hide"));
	}

	@Test
	public void autoReloadLoadsAFinishedAdAgainOnlyWhileOn() {
		loadAndShow("reload");
		AdfurikunMovieNativeAdViewController.startAutoReload("reload");
		AdfurikunMovieNativeAdViewController.play("reload");
		idle();
		assertEquals(2, count(received(), "LoadFinish"));

		AdfurikunMovieNativeAdViewController.stopAutoReload("reload");
		AdfurikunMovieNativeAdViewController.play("reload");
		idle();
		assertEquals(2, count(received(), "PlayFinish"));
		assertEquals(2, count(received(), "LoadFinish"));
	}

	@Test
	public void lifecycleReachesEveryViewAndDestroyEndsThem() {
		loadAndShow("life_a");
		loadAndShow("life_b");
		AdfurikunMovieNativeAdViewController.play("life_a");
		AdfurikunMovieNativeAdViewController.play("life_b");

		AdfurikunMovieNativeAdViewController.onPause();
		idle();
		assertEquals(0, count(received(), "PlayFinish"));
		AdfurikunMovieNativeAdViewController.onResume();
		idle();
		assertEquals(1, count(received(), message("PlayFinish", "life_a", "true")));
		assertEquals(1, count(received(), message("PlayFinish", "life_b", "true")));

		AdfurikunMovieNativeAdViewController.onDestroy();
		assertNull(root().findViewWithTag(VIEW_TAG + "life_a"));
		assertNull(root().findViewWithTag(VIEW_TAG + "life_b"));
		unity.reset();
		AdfurikunMovieNativeAdViewController.load("life_a");
		AdfurikunMovieNativeAdViewController.play("life_b");
		assertEquals("", received());
	}

	@Test
	public void errorsReachUnityWithTheErrorTypeOrdinal() {
		AdfurikunMovieNativeAdViewController.initialize(activity, "error");
		AdfurikunMovieNativeAdViewController.play("error");
		assertEquals(message("PlayFail", "error", Integer.toString(MovieErrorType.NO_AD.ordinal())), received());

		unity.reset();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AdfurikunMovieNativeAdViewController.load("error");
		assertEquals(message("LoadError", "error", Integer.toString(MovieErrorType.NO_NETWORK.ordinal())), received());

		unity.reset();
		((ViewGroup) root().getParent()).removeView(root());
		AdfurikunMovieNativeAdViewController.show("error", 0f, 0f, 320f, 180f);
		assertEquals(message("PlayFail", "error", Integer.toString(MovieErrorType.OTHER_ERROR.ordinal())), received());
	}

	@Test
	public void callsForAnUnknownIdAreIgnored() {
		AdfurikunMovieNativeAdViewController.initialize(activity, "known");
		int children = root().getChildCount();

		AdfurikunMovieNativeAdViewController.load("unknown");
		AdfurikunMovieNativeAdViewController.show("unknown", 0f, 0f, 320f, 180f);
		AdfurikunMovieNativeAdViewController.startAutoReload("unknown");
		AdfurikunMovieNativeAdViewController.play("unknown");
		AdfurikunMovieNativeAdViewController.pause("unknown");
		AdfurikunMovieNativeAdViewController.hide("unknown");
		AdfurikunMovieNativeAdViewController.stopAutoReload("unknown");
		idle();

		assertEquals("", received());
		assertEquals(children, root().getChildCount());
	}

	@Test
	public void mesLogsAtDebugLevelFromBothControllers() {
		AdfurikunMovieRewardController.mes("reward");
		AdfurikunMovieNativeAdViewController.mes("native");

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("test");
		assertEquals(2, logs.size());
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertEquals("reward", logs.get(0).msg);
		assertEquals(Log.DEBUG, logs.get(1).type);
		assertEquals("native", logs.get(1).msg);
	}
}

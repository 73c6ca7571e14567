/*
 * Stand-in for the ad SDK's native view load listener (the ad service is not here).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieNativeAdViewListener {

	void onNativeMovieAdViewLoadFinish(String appID);

	void onNativeMovieAdViewLoadError(AdfurikunMovieError error, String appID);
}

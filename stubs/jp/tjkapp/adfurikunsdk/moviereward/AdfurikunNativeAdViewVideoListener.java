/*
 * Stand-in for the ad SDK's native view playback listener (the ad service is not here).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdViewVideoListener {

	void onNativeMovieAdViewPlayStart(String appID);

	void onNativeMovieAdViewPlayFinish(String appID, Boolean hasRewardAd);

	void onNativeMovieAdViewPlayFail(String appID, AdfurikunMovieError error);
}

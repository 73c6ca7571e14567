/*
 * Stand-in for the ad SDK's reward listener (the ad service is not here).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieListener {

	void onPrepareSuccess(String adfurikunAppKey);

	void onStartPlaying(MovieData movieData);

	void onFinishedPlaying(MovieData movieData);

	void onFailedPlaying(MovieData movieData);

	void onAdClose(MovieData movieData);
}

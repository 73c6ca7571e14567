/*
 * Stand-in for the ad SDK's ad types (the ad service is not here).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieType {

	public enum AdType {
		REWARD
	}
}

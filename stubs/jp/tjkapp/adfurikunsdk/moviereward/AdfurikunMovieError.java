/*
 * Stand-in for the ad SDK's error (the ad service is not here). MovieErrorType holds the types
 * that the stand-ins raise, and OTHER_ERROR, which the plug-in sends itself.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {

	public enum MovieErrorType {
		NO_NETWORK,
		NO_AD,
		OTHER_ERROR
	}

	public final MovieErrorType errorType;

	AdfurikunMovieError(MovieErrorType errorType) {
		this.errorType = errorType;
	}
}

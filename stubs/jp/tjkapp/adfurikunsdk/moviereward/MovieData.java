/*
 * Stand-in for the ad SDK's played-ad data (the ad service is not here).
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieData {

	public final String adfurikunAppId;
	public final String adnetworkKey;

	MovieData(String adfurikunAppId, String adnetworkKey) {
		this.adfurikunAppId = adfurikunAppId;
		this.adnetworkKey = adnetworkKey;
	}
}

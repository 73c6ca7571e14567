package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

/**
 * Implemented on the Unity side and handed to AdfurikunMovieRewardController.initialize. It gets
 * the reward events of every registered app ID.
 */
public interface UnityMovieListener {
	/**
	 * 動画準備完了
	 */
	void onPrepareSuccess(String appId);
	/**
	 * 動画再生開始
	 */
	void onStartPlaying(String appId, String adnetworkKey);

	/**
	 * 動画再生完了
	 */
	void onFinishedPlaying(String appId, String adnetworkKey);

	/**
	 * 動画再生失敗
	 */
	void onFailedPlaying(String appId, String adnetworkKey);

	/**
	 * 動画広告クローズ
	 */
	void onAdClose(String appId, String adnetworkKey);
}

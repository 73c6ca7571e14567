/*
 * Acts as the single entry point of an ad SDK: a lazily created singleton holds the app id, client
 * options, test flag, host Activity and per-zone availability state. configure must succeed first;
 * it validates zone ids, parses the client option string, registers a network receiver and hands
 * the zones to SugarWorkerManager, and only then sets isConfigured, which isReady, appForeground
 * and appBackground check. The show methods ask SugarAdViewManager whether playback may start,
 * take the next playable ad from SugarWorkerManager and launch an Activity from the stored host
 * Activity. notifyAdAvailabilityChange compares each zone's last reported state in mZoneStatus
 * with the new one, so listeners hear a zone's first report and then only changes.
 */
package com.veltanex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.a.c.a_2;
import com.a.f.c_2;
import com.veltanex.listener.VeltaNexAdAvailabilityListener;
import com.veltanex.listener.VeltaNexAdListener;
import com.veltanex.listener.VeltaNexAdRewardListener;
import com.veltanex.listener.GlosssomAdsBillboardAdListener;
import com.veltanex.logger.SugarSdkLogger;
import com.veltanex.model.SugarAd;
import com.veltanex.model.SugarPosId;
import com.veltanex.receiver.SugarNetworkReceiver;
import com.veltanex.sdk.VeltaNexFullScreen;
import com.veltanex.sdk.GlossomBillBoardAdLayout;
import com.veltanex.sdk.GlossomBillboardAdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SugarSdk {

    /**
     * Upper bound for setCustomID: an id of exactly 100 characters is accepted, one of 101 is
     * rejected and logged.
     */
    public static final int MAX_CUSTOM_ID_LENGTH = 100;
    /**
     * configure stops without configuring anything as soon as one zone id is longer than this.
     */
    public static final int MAX_ZONE_ID_LENGTH = 1000;
    /**
     * Compared against the zone id count before duplicates are removed, so eleven ids with repeats
     * are still rejected.
     */
    public static final int MAX_ZONE_ID_NUM = 10;

    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static SugarSdk sInstance = null;
    /**
     * Static, so shared by every caller; set by configure or setActivity, and used both to start
     * ad Activities and as the source of the application Context.
     */
    private static Activity sActivity;

    /**
     * Set by appBackground and cleared by appForeground; while true, networkNotification records
     * the connection state but forwards nothing.
     */
    private static boolean isBackground = false;
    /**
     * Becomes true only at the end of a fully successful configure and is never reset here, so any
     * later configure call logs an overlap error and stops.
     */
    private static boolean isConfigured = false;

    private static int mWorkerLoopInterval = 5 * 1000;
    private static int mWorkerRunningMaxNum = 2;

    private static Handler mHandler = new Handler();

    /**
     * Result of getZonePrevAvailableStatusForAdAvailablityChange: NONE means no state has been
     * recorded for the zone since the last clear.
     */
    public static enum AvailableStatus {
        NONE, SUCCESS, FAILURE;
    }
    /**
     * Stored per zone in mZoneStatus: READY after an available notification, WAIT after an
     * unavailable one.
     */
    public static enum ZonePrevAvailableStatusForAvailabilityChange {
        WAIT, READY;
    }
    /**
     * Set through setSugarAdRewardListener and may be null; hasAdRewardListener reports which case
     * holds.
     */
    VeltaNexAdRewardListener sAdRewardListener;

    /**
     * Key-Value format.
     *  Key:    zoneId
     *  Value:  ZonePrevAvailableStatusForAvailabilityChange
     */
    private ConcurrentHashMap<String, ZonePrevAvailableStatusForAvailabilityChange> mZoneStatus;

    /**
     * Assigned at the start of configure, so it holds the value even when configure returns early.
     */
    private String appId;
    private boolean isAutoRequest;
    private boolean isTest;
    /**
     * Filled from configure's option string and from setClientOption; getClientOptionMap hands out
     * this same map instance.
     */
    private HashMap<String, String> clientOptionMap;
    /**
     * Last known connectivity, written by registerNetWorkReceiver and networkNotification.
     */
    private boolean isConnect = false;
    /**
     * Non-null while the receiver is registered; registerNetWorkReceiver uses it to avoid
     * registering twice.
     */
    private SugarNetworkReceiver mNetWorkReceiver;
    /**
     * A CopyOnWriteArrayList lets notifyAdAvailabilityChange iterate while listeners are added or
     * removed without a ConcurrentModificationException.
     */
    List<VeltaNexAdAvailabilityListener> sAdAvailabilityListener = new CopyOnWriteArrayList<VeltaNexAdAvailabilityListener>();

    /**
     * Built once by getEventListener and reused on later calls.
     */
    private a_2.a_3 mEventListener;

    /**
     * Private so that instances come only from getInstance, which fills in the remaining defaults.
     */
    private SugarSdk(){
        mZoneStatus = new ConcurrentHashMap<String, ZonePrevAvailableStatusForAvailabilityChange>();
    }

    public static SugarSdk getInstance() {
        // Defaults are applied only when the instance is first built: test off, auto request on,
        // empty option map.
        if(sInstance == null) {
            sInstance = new SugarSdk();
            sInstance.isTest = false;
            sInstance.isAutoRequest = true;
            sInstance.clientOptionMap = new HashMap<String, String>();
        }
        return sInstance;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean isTest) {
        this.isTest = isTest;
    }

    public boolean isAutoRequest() {
        return isAutoRequest;
    }

    public Activity getActivity() {
        return sActivity;
    }

    /**
     * The parameter shadows the static field, so the class name is needed to write the field.
     */
    public void setActivity(Activity sActivity) {
        SugarSdk.sActivity = sActivity;
    }

    public HashMap<String, String> getClientOptionMap() {
        return clientOptionMap;
    }

    /**
     * Application Context 取得
     * @return Application Context
     */
    public static Context getApplicationContext() {
        // Returns null until configure or setActivity has stored an Activity.
        return sActivity != null
                ? sActivity.getApplication().getApplicationContext()
                : null;
    }
     
    /**
     * 在庫変化リスナの設定
     */
    public void addAdAvailabilityListener(VeltaNexAdAvailabilityListener listener) {
        if (listener != null) {
            // An already registered listener is ignored; a new one clears every zone's recorded
            // state, so the next notification for each zone counts as a first report and reaches
            // all listeners even if availability has not changed.
            if(!sAdAvailabilityListener.contains(listener)){
                // 登録時に在庫状態を一度全てクリアする
                if(mZoneStatus != null) mZoneStatus.clear();
                sAdAvailabilityListener.add(listener);
            }
        }
    }

    /**
     * 在庫変化リスナの解除
     */
    public void removeAdAvailabilityListener(VeltaNexAdAvailabilityListener listener) {
        if (listener != null) {
            // Removing a listener that was never added leaves the list unchanged.
            sAdAvailabilityListener.remove(listener);
        }
    }
    
    /**
     * リワード通知用リスナの設定
     * @param  listener リワード通知用のコールバック
     */
    public void setSugarAdRewardListener(VeltaNexAdRewardListener listener) {
        sAdRewardListener = listener;
    }

    public void configureForUnityPlugin(Activity activity,
                                        String clientOption,
                                        String appId,
                                        String... idString){
        // Forwards all arguments unchanged, so Unity callers go through exactly the same checks as
        // configure.
        configure(activity, clientOption, appId, idString);
    }

    /**
     * 過去の状態とか入ってる場合を捨てる
     *
     */
    private void reset(){
        // After the clear every zone reads NONE, so the next availability notification for it is
        // always delivered.
        if(mZoneStatus != null) mZoneStatus.clear();

        // 再生状態を解除
        SugarAdViewManager.stopMovie();
    }

    /**
     * アプリ起動処理の中で設定
     * @param activity アプリ初期起動処理のActivity
     * @param clientOption SDKに通知する各種値
     * @param appId appKey
     * @param idString SugarAdsが発行したZoneID(最大10個)
     */
    public void configure(Activity activity,
                          String clientOption,
                          String appId,
                          String... idString) {
        this.appId = appId;

        // 最低バージョンチェック
        if(Build.VERSION_CODES.JELLY_BEAN > Build.VERSION.SDK_INT){
            // Below API level 16 configure logs and returns before storing the Activity, leaving
            // the SDK unconfigured.
            SugarSdkLogger.minSdkVersionError();
            return;
        }

        // Stored and reset before the isConfigured check, so a repeated configure call still
        // replaces the host Activity and stops playback before it logs the overlap error.
        sActivity = activity;
        reset();

        if(isConfigured) {
            SugarSdkLogger.configureOverlapError();
            return;
        }
        if(activity == null) {
            SugarSdkLogger.configureActivityIsNull();
            return;
        }
        // When this check returns true, configure logs and returns before any zone handling.
        if (com.a.b.a_2.e()) {
            SugarSdkLogger.configureKindleFire();
            return;
        }

        // ZoneIdのチェック
        List<String> zoneIdList = c_2.b(idString);
        // The size limit applies to the list as returned, duplicates included.
        if(zoneIdList.size() > MAX_ZONE_ID_NUM) {
            SugarSdkLogger.configureLimitZoneIdError();
            return;
        }

        // Duplicates are skipped with a warning, while the first over-long id aborts the whole
        // call; for example ids z1, z1, z2 give the list [z1, z2] and one warning for z1.
        List<String> validZoneIdList = new ArrayList<String>();
        boolean isNg = false;
        if(zoneIdList.size() == 0){
            SugarSdkLogger.configureEmptyZoneIdError();
        }else{
            for(String zoneId : zoneIdList) {
                if(validZoneIdList.contains(zoneId)) {
                    SugarSdkLogger.configureDuplicateZoneIdWarning(zoneId);
                    continue;
                }
                if(zoneId.length() > MAX_ZONE_ID_LENGTH) {
                    SugarSdkLogger.configureZoneIdLengthError(zoneId);
                    isNg = true;
                    break;
                }
                validZoneIdList.add(zoneId);
            }
        }
        // Returning here skips all setup below, so isConfigured stays false and no receiver is
        // registered.
        if(isNg || validZoneIdList.size() == 0) {
            return ;
        }
        SugarSdkLogger.sugarLibraryVersion(SugarDevice.getSugarVersionName(), validZoneIdList.toString());

        // クライアントオプション設定
        prepareClientOptions(clientOption, validZoneIdList);

        // 各種初期化
        SugarApplicationManager.getInstance().init();

        // ネットワーク状態監視登録
        registerNetWorkReceiver();

        // worker生成
        SugarWorkerManager.init(validZoneIdList);

        // event初期化
        a_2.a(activity);
        // The same cached listener object is passed every time, since getEventListener creates it
        // only once.
        a_2.a(getEventListener());

        // Set last so that any earlier return leaves the SDK unconfigured and configure can be
        // called again.
        isConfigured = true;
    }
    
    /**
     * クライアントオプションをセットする。
     * @param key オプションのキー
     * @param value オプションの値
     */
    public void setClientOption(String key, String value) {
        // The pair is stored only when c_2.b returns false for the key; a repeated key overwrites
        // the earlier value.
        if (!c_2.b(key)) {
            clientOptionMap.put(key, value);
        }
    }

    /**
     * クライアントオプションを設定する。
     * @param clientOption クライアントオプション
     * @param zoneIdList ZoneIDリスト
     */
    private void prepareClientOptions(String clientOption, List<String> zoneIdList) {
        // Expects comma-separated key:value pairs; with zone z1, "app_name:Foo,bid_floor_z1:0.5"
        // stores app_name=Foo and bid_floor_z1=0.5, while "bid_floor_z9:1" is logged as a format
        // error.
        if (c_2.d(clientOption)) {
            // クライアントオプションをパースして各オプションの値を設定する。
            String[] optionList = clientOption.split(",");
            for(String optionString : optionList) {
                // A value containing a colon splits into more than two parts, and "key:" yields
                // one part because split drops trailing empty strings; both are logged instead of
                // stored.
                String[] option = optionString.split(":");
                if(option.length == 2) {
                    String key = option[0];
                    String value = option[1];
                    if ("adfully_ver".equals(key)) {
                        setClientOption("adfully_ver", value);
                    } else if ("adstir_ver".equals(key)) {
                        setClientOption("adstir_ver", value);
                    } else if ("app_category".equals(key)) {
                        setClientOption("app_category", value);
                    } else if ("app_name".equals(key)) {
                        setClientOption("app_name", value);
                    } else {
                        // Besides the four fixed keys, only bid_floor_ followed by a zone id that
                        // passed validation is accepted.
                        boolean isSet = false;
                        for(String zoneId : zoneIdList) {
                            if(key.equals("bid_floor_" + zoneId)) {
                                setClientOption(key, value);
                                isSet = true;
                                break;
                            }
                        }
                        if(! isSet) {
                            SugarSdkLogger.configureOptinoFormatError(key);
                        }
                    }
                } else {
                    SugarSdkLogger.configureOptinoFormatError(optionString);
                }
            }
        }
    }

    /**
     * フルスクリーン広告の再生
     * @param zoneId SugarAdsが発行したZoneID
     * @param listener 広告再生中のイベント通知用のリスナ
     * @return true:広告再生処理成功,false:広告再生処理失敗
     */
    public boolean showVideo(String zoneId, VeltaNexAdListener listener) {
        // 再生可否のチェック
        if(!SugarAdViewManager.checkPlayMovie(zoneId, SugarPosId.INTERSTITIAL)) {
            // When the check fails nothing is started and the caller receives false.
            return false;
        }
        // Marked as started before the ad is fetched; openSugarActivity undoes this with stopMovie
        // when no ad is available.
        SugarAdViewManager.startMovie();

        SugarAd ad = SugarWorkerManager.getNextPlayableAd(zoneId, SugarPosId.INTERSTITIAL);
        openSugarActivity(
                zoneId, ad, listener,
                GlossomBillBoardAdLayout.AdLayoutVertical.TOP,
                GlossomBillBoardAdLayout.AdLayoutHorizontal.MIDDLE,
                VeltaNexFullScreen.class);
        return true;
    }

    /**
     * リワード広告の再生
     *
     * @param zoneId SugarAdsが発行したZoneID
     * @param listener 広告再生中のイベント通知用のリスナ
     * @return true:広告再生処理成功,false:広告再生処理失敗
     */
    public boolean showRewardVideo(String zoneId, VeltaNexAdListener listener) {
        // 再生可否のチェック
        if(!SugarAdViewManager.checkPlayMovie(zoneId, SugarPosId.REWARD)) {
            return false;
        }
        SugarAdViewManager.startMovie();

        // Same path as showVideo, differing only in the REWARD position passed to the check and
        // the ad lookup.
        SugarAd ad = SugarWorkerManager.getNextPlayableAd(zoneId, SugarPosId.REWARD);
        openSugarActivity(
                zoneId, ad, listener,
                GlossomBillBoardAdLayout.AdLayoutVertical.TOP,
                GlossomBillBoardAdLayout.AdLayoutHorizontal.MIDDLE,
                VeltaNexFullScreen.class);
        return true;
    }

    /**
     * ビルボード広告を表示（左下指定の場合)
     * @param zoneId SugarAdsが発行したZoneID
     * @param listener ビルボード広告イベント通知用のリスナ
     * @return true:ビルボード広告再生処理成功,false:ビルボード広告再生処理失敗
     */
    public boolean showBillboardAd(String zoneId, GlosssomAdsBillboardAdListener listener) {
        // Defaults the billboard to the bottom-left corner.
        return showBillboardAd(zoneId, listener, GlossomBillBoardAdLayout.AdLayoutVertical.BOTTOM, GlossomBillBoardAdLayout.AdLayoutHorizontal.LEFT);
    }

    /**
     * ビルボード広告を表示（指定可能)
     * @param zoneId SugarAdsが発行したZoneID
     * @param listener ビルボード広告イベント通知用のリスナ
     * @param verticalPosition ビルボードの縦の位置指定用
     * @param horizontalPosition ビルボードの横の位置指定用
     * @return true:ビルボード広告再生処理成功,false:ビルボード広告再生処理失敗
     */
    public boolean showBillboardAd(
            String zoneId,
            GlosssomAdsBillboardAdListener listener,
            GlossomBillBoardAdLayout.AdLayoutVertical verticalPosition,
            GlossomBillBoardAdLayout.AdLayoutHorizontal horizontalPosition) {

        // 再生可否のチェック
        if(!SugarAdViewManager.checkPlayMovie(zoneId, SugarPosId.BILL_BOARD)) {
            return false;
        }
        SugarAdViewManager.startMovie();

        // The caller's vertical and horizontal positions pass through to openSugarActivity, which
        // hands them to SugarAdViewManager.
        SugarAd ad = SugarWorkerManager.getNextPlayableAd(zoneId, SugarPosId.BILL_BOARD);
        openSugarActivity(
                zoneId, ad, listener,
                verticalPosition,
                horizontalPosition,
                GlossomBillboardAdActivity.class);
        return true;
    }

    /**
     * 各広告のActivity表示
     * @param zoneId ZoneID
     * @param ad 表示するSugarAd
     * @param listener ビルボード広告イベント通知用のリスナ
     * @param verticalPosition ビルボードの縦の位置指定用
     * @param horizontalPosition ビルボードの横の位置指定用
     * @param cls 表示したいActiiity.class
     */
    private void openSugarActivity(
            String zoneId,
            SugarAd ad,
            VeltaNexAdListener listener,
            GlossomBillBoardAdLayout.AdLayoutVertical verticalPosition,
            GlossomBillBoardAdLayout.AdLayoutHorizontal horizontalPosition,
            Class<?> cls) {
        // With no ad, the state set by startMovie is released and no Activity is started.
        if(ad == null) {
            SugarAdViewManager.stopMovie();
        } else {
            // Ad, listener and layout go to SugarAdViewManager rather than into the Intent, which
            // carries only the target class.
            SugarAdViewManager.prepareSugarAd(zoneId, ad, listener, verticalPosition, horizontalPosition);

            // The local variable shadows the static field but reads the same stored Activity.
            Activity sActivity =  SugarSdk.getInstance().getActivity();
            Intent intent = new Intent(sActivity, cls);
            sActivity.startActivity(intent);
        }
    }

    /**
     * ビルボード広告を閉じる
     */
    public void closeBillboardAd() {
        // Delegates entirely to SugarAdViewManager.
        SugarAdViewManager.closeBillboardAd();
    }

    public boolean isBackground() {
        return isBackground;
    }

    /**
     * zoneIdに対して動く worker の取得
     */
    public SugarWorker getWorker(String zoneId) {
        // Looked up per zone in SugarWorkerManager; configure passes it the validated zone ids.
        return SugarWorkerManager.getWorker(zoneId);
    }

    public VeltaNexAdRewardListener getAdRewardListener() {
        return sAdRewardListener;
    }

    /**
     * CustomIDを設定する
     * @param customID limit 100 characters
     */
    public void setCustomID(String customID) {
        // Ids rejected by c_2.b are logged as null, over-long ones as too long; only the remaining
        // ids reach SugarDevice.
        if(c_2.b(customID)) {
            SugarSdkLogger.setCustomIdFailed("null");
        } else if(customID.length() > MAX_CUSTOM_ID_LENGTH) {
            SugarSdkLogger.setCustomIdFailed("too long");
        } else {
            SugarDevice.setUserId(customID);
        }
    }

    /**
     * CustomIDを取得する
     * @return 現在設定されているCustomID
     */
    public String getCustomID() {
        return SugarDevice.getUserId();
    }

    /**
     * ユーザ属性の設定
     * @param key 属性名
     * @param value 属性値 (String)
     */
    public void setUserAttribute(String key, String value) {
        // Every setUserAttribute overload forwards the key and typed value to the same attribute
        // store from SugarDevice.
        SugarDevice.getUserAttribute().set(key, value);
    }

    /**
     * ユーザ属性の設定
     * @param key 属性名
     * @param value 属性値 (int)
     */
    public void setUserAttribute(String key, int value) {
        SugarDevice.getUserAttribute().set(key, value);
    }

    /**
     * ユーザ属性の設定
     * @param key 属性名
     * @param value 属性値 (long)
     */
    public void setUserAttribute(String key, long value) {
        SugarDevice.getUserAttribute().set(key, value);
    }

    /**
     * ユーザ属性の設定
     * @param key 属性名
     * @param value 属性値 (double)
     */
    public void setUserAttribute(String key, double value) {
        SugarDevice.getUserAttribute().set(key, value);
    }

    /**
     * ユーザ属性の設定
     * @param key 属性名
     * @param value 属性値 (boolean)
     */
    public void setUserAttribute(String key, boolean value) {
        SugarDevice.getUserAttribute().set(key, value);
    }

    /**
     * ユーザ属性の設定
     * @param key 属性名
     * @param value 属性値 (Object)
     */
    public void setUserAttribute(String key, Object value) {
        SugarDevice.getUserAttribute().set(key, value);
    }

    /**
     * ユーザ属性値の取得
     * @param key 属性名
     * @return 属性値（String)
     */
    public String getUserAttributeAsString(String key) {
        // Each typed getter reads from the same store that the setUserAttribute overloads write
        // to.
        return SugarDevice.getUserAttribute().getString(key);
    }

    /**
     * ユーザ属性値の取得
     * @param key 属性名
     * @return 属性値（int)
     */
    public int getUserAttributeAsInt(String key) {
        return SugarDevice.getUserAttribute().getInt(key);
    }

    /**
     * ユーザ属性値の取得
     * @param key 属性名
     * @return 属性値（long)
     */
    public long getUserAttributeAsLong(String key) {
        return SugarDevice.getUserAttribute().getLong(key);
    }

    /**
     * ユーザ属性値の取得
     * @param key 属性名
     * @return 属性値（double)
     */
    public double getUserAttributeAsDouble(String key) {
        return SugarDevice.getUserAttribute().getDouble(key);
    }

    /**
     * ユーザ属性値の取得
     * @param key 属性名
     * @return 属性値（Object)
     */
    public Object getUserAttribute(String key) {
        return SugarDevice.getUserAttribute().get(key);
    }

    /**
     * AdRewardListenerが設定されているかの有無
     * @return true : 設定あり, false : 設定なし
     */
    public boolean hasAdRewardListener() {
        // Only checks for null, so it returns false until setSugarAdRewardListener has been called
        // with a listener.
        return sAdRewardListener != null;
    }

    /**
     * アプリのAppStateがポーズ時の処理
     */
    public void onPause() {
    }

    /**
     * アプリのAppStateがリジューム時の処理
     */
    public void onResume() {
    }

    /**
     * 在庫変化
     */
    public void notifyAdAvailabilityChange(String zoneId, boolean isAvailable) {
        if(sAdAvailabilityListener == null) {
            return ;
        }

        // Trace: previous READY maps to SUCCESS, so a new true value matches and nothing happens;
        // previous WAIT with a new true value differs and fires; no record gives NONE and always
        // fires.
        AvailableStatus zoneState = getZonePrevAvailableStatusForAdAvailablityChange(zoneId);
        AvailableStatus isAvailableState = isAvailable ? AvailableStatus.SUCCESS : AvailableStatus.FAILURE;
        List<String> adIdList = SugarWorkerManager.getPlayableAdIds(zoneId);
        // adIds is used only in the log lines below.
        String adIds = c_2.a(adIdList) ? "" : adIdList.toString();
        if (zoneState.equals(AvailableStatus.NONE) || !zoneState.equals(isAvailableState)) {

            // 一度未起動のNoneの時　or 在庫データの状態が変化している時だけ
            if(isAvailable) {
                // State is stored before listeners run, so a listener that triggers another
                // notification for the same zone sees the new value.
                setZoneStatusReady(zoneId);
            } else {
                setZoneStatusWait(zoneId);
            }

            for(VeltaNexAdAvailabilityListener listener : sAdAvailabilityListener) {
                listener.onVeltaNexAdAvailabilityChange(zoneId, isAvailable);
            }

            if(isAvailable) {
                SugarSdkLogger.zoneReady(zoneId, adIds);
            } else {
                SugarSdkLogger.zoneNotReady(zoneId, adIds);
            }
        }

    }

    /**
     * 広告の在庫を表す
     * @return true : 広告ID配下に在庫あり, false : 広告ID配下に在庫なし
     */
    public boolean isReady(String zoneId) {
        if(! isConfigured) {
            return false;
        }
        return SugarWorkerManager.isReady(zoneId);
    }

    public AvailableStatus getZonePrevAvailableStatusForAdAvailablityChange(String zoneId) {
        // Zones without a recorded value, including all zones right after a clear, report NONE.
        if(mZoneStatus.isEmpty() || mZoneStatus.get(zoneId) == null) {
            return AvailableStatus.NONE;
        }

        return (mZoneStatus.get(zoneId) == ZonePrevAvailableStatusForAvailabilityChange.READY)
            ? AvailableStatus.SUCCESS
            : AvailableStatus.FAILURE;
    }

    /**
     * Public, so callers can set a zone's recorded state without going through
     * notifyAdAvailabilityChange.
     */
    public void setZoneStatusWait(String zoneId) {
        mZoneStatus.put(zoneId, ZonePrevAvailableStatusForAvailabilityChange.WAIT);
    }

    public void setZoneStatusReady(String zoneId) {
        mZoneStatus.put(zoneId, ZonePrevAvailableStatusForAvailabilityChange.READY);
    }

    /**
     * ネットワークが繋がった時の処理
     */
    public void onNetworkConnect() {
        // Called from the receiver callback for any network type other than NONE or ERROR.
        networkNotification(true);
    }

    /**
     * ネットワークが切断された時の処理
     */
    public void onNetworkDisConnect() {
        // Called from the receiver callback when the network type is NONE or ERROR.
        networkNotification(false);
    }

    /**
     * ネットワークの通知
     * @param isConnect true : 接続, false : 切断
     */
    public void networkNotification(boolean isConnect) {
        // Written on the singleton even in the background, so the latest state is kept while
        // forwarding is paused.
        getInstance().isConnect = isConnect;
        // In the background nothing reaches the workers; appForeground later resumes them through
        // SugarWorkerManager.onResume.
        if (isBackground) {
            return;
        }

        SugarWorkerManager.networkNotificationWorker(isConnect);

        if (isConnect) {
            a_2.c();
        } else {
            a_2.b();
        }
    }

    public String getAppId() {
        return appId;
    }

    /**
     * アプリがフォアグランド(フォーカスが当たった時)に来た時の処理
     */
    public void appForeground() {
        // Ignored before configure succeeds, so isBackground stays unchanged.
        if(! isConfigured) {
            return;
        }
        // Cleared before the workers resume, so network changes arriving afterwards are forwarded
        // again.
        isBackground = false;
        a_2.c();
        SugarWorkerManager.onResume();
    }

    /**
     * アプリがバックグランド(フォーカスが外れた時)に来た時の処理
     */
    public void appBackground() {
        if(! isConfigured) {
            return;
        }
        // Set before the workers pause, so network notifications from now on are only recorded.
        isBackground = true;
        a_2.b();
        SugarWorkerManager.onPause();
    }

    public boolean isConfigured() {
        return isConfigured;
    }

    public void addTestDevice(String deviceId) {
        // The device id is still added after configure, but a warning is logged first.
        if(! c_2.b(deviceId)) {
            if(isConfigured) {
                SugarSdkLogger.setTestDeviceWarning();
            }
            SugarDevice.addTestDevice(deviceId);
        }
    }

    public static void registerNetWorkReceiver() {
        final SugarSdk sugarSdk = getInstance();

        // Read at registration so isConnect holds a value before the first broadcast arrives.
        sugarSdk.isConnect = SugarNetworkReceiver.isWifiConnected(getApplicationContext())
                || SugarNetworkReceiver.isMobileConnected(getApplicationContext());

        // Registers only once; repeated calls only refresh isConnect.
        if (sugarSdk.mNetWorkReceiver == null) {
            sugarSdk.mNetWorkReceiver = new SugarNetworkReceiver();
            getApplicationContext().registerReceiver(
                    getInstance().mNetWorkReceiver, SugarNetworkReceiver.NETWORK_INTENT_FILTER);

            sugarSdk.mNetWorkReceiver.setNetworkStateListener(new SugarNetworkReceiver.NetworkStateListener() {
                @Override
                public void changedNetworkState(SugarNetworkReceiver.NetworkType networkType) {
                    // Any network type other than NONE and ERROR counts as connected.
                    if (networkType != SugarNetworkReceiver.NetworkType.NONE
                            && networkType != SugarNetworkReceiver.NetworkType.ERROR) {
                        sugarSdk.onNetworkConnect();
                    } else {
                        sugarSdk.onNetworkDisConnect();
                    }
                }
            });
        }
    }

    public static void removeNetworkReceiver() {
        SugarSdk sugarSdk = getInstance();

        // Unregisters only when a Context is available; otherwise the reference is kept so a later
        // call can try again.
        if (sugarSdk.mNetWorkReceiver != null) {
            Context ctx = getApplicationContext();
            if (ctx != null) {
                ctx.unregisterReceiver(sugarSdk.mNetWorkReceiver);
                sugarSdk.mNetWorkReceiver = null;
            }
        }
    }

    public static boolean isConnected() {
        // Delegates to c_2.a with the stored Activity and does not read the isConnect field.
        return c_2.a(sActivity);
    }

    private a_2.a_3 getEventListener() {
        // One listener is created and reused; each callback only writes a log entry for its zone.
        if (mEventListener == null) {
            mEventListener = new a_2.a_3() {
                @Override
                public void onStartEvent(String zoneId) {
                    SugarSdkLogger.startEvent(zoneId);
                }

                @Override
                public void onFinishEvent(String zoneId, boolean success) {
                    SugarSdkLogger.finishEvent(zoneId, success);
                }

                @Override
                public void onRetryEvent(String zoneId, int retryCount) {
                    SugarSdkLogger.retryEvent(zoneId, retryCount);
                }
            };
        }
        return mEventListener;
    }
}

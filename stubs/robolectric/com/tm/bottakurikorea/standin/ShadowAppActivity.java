// Stand-in for the game's native C++ core, which cannot be had here: every native method of
// AppActivity. Robolectric installs it as AppActivity's shadow (src/test/resources/
// robolectric.properties). It records every call it gets, name and arguments in order, and keeps
// the plain state its getters return.
package com.tm.bottakurikorea.standin;

import com.tm.bottakurikorea.AppActivity;
import com.tm.bottakurikorea.api.MapServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Replaces each native method of AppActivity under Robolectric with a static method that first
 * appends its name and arguments, joined as text, to one shared list through record, then does
 * nothing more, returns a static field or a fixed constant, or updates a field (the ad-police flag
 * becomes true, the GN ad video value takes the argument). All state is static and lasts until
 * reset clears it; tests set the public fields directly, and calls() hands back a copy made under
 * the class lock. cmdGetMapSeviceInfo returns the single MapServiceInfo kept per store index,
 * created empty on first use, so a test can fill it in beforehand and inspect it afterwards.
 * cmdGetAssetFullPath just prefixes the name with "assets/".
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    public static final int LCD_WIDTH = 640;
    public static final int LCD_HEIGHT = 1136;

    private static final List<String> calls = new ArrayList<>();
    private static final Map<Integer, MapServiceInfo> stores = new HashMap<>();
    private static int gnAdVideo;
    private static boolean adPoliceFirstFlag;
    public static int girlLevelSum;
    public static int girlSarakinSum;
    public static int girlLevelCount;
    public static String currentStoreName = "";

    /** The calls so far, each as name(arg, ...). */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The game's record of a store, as cmdGetMapSeviceInfo hands it out. */
    public static synchronized MapServiceInfo store(int storeIndex) {
        return stores.computeIfAbsent(storeIndex, index -> new MapServiceInfo());
    }

    /** Forgets the calls and state (Robolectric runs no resetter of a custom shadow). */
    public static synchronized void reset() {
        calls.clear();
        stores.clear();
        gnAdVideo = 0;
        adPoliceFirstFlag = false;
        girlLevelSum = 0;
        girlSarakinSum = 0;
        girlLevelCount = 0;
        currentStoreName = "";
    }

    private static synchronized void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(call.append(')').toString());
    }

    @Implementation
    protected static MapServiceInfo cmdGetMapSeviceInfo(int storeIndex) {
        record("cmdGetMapSeviceInfo", storeIndex);
        return store(storeIndex);
    }

    @Implementation
    protected static int cmdGetGirlLevelSum() {
        record("cmdGetGirlLevelSum");
        return girlLevelSum;
    }

    @Implementation
    protected static int cmdGetGirlSarakinSum() {
        record("cmdGetGirlSarakinSum");
        return girlSarakinSum;
    }

    @Implementation
    protected static int cmdGetGirlLevelCount() {
        record("cmdGetGirlLevelCount");
        return girlLevelCount;
    }

    @Implementation
    protected static void cmdSetIncreaseJewel() {
        record("cmdSetIncreaseJewel");
    }

    @Implementation
    protected static void cmdSetRegistSales(int storeIndex) {
        record("cmdSetRegistSales", storeIndex);
    }

    @Implementation
    protected static void cmdShowRanking(String url) {
        record("cmdShowRanking", url);
    }

    @Implementation
    protected static void cmdShowBonusTweetResultLayer() {
        record("cmdShowBonusTweetResultLayer");
    }

    @Implementation
    protected static void unlockBuyHint() {
        record("unlockBuyHint");
    }

    @Implementation
    protected static void cmdQuitYes() {
        record("cmdQuitYes");
    }

    @Implementation
    protected static void cmdShowReviewCancel() {
        record("cmdShowReviewCancel");
    }

    @Implementation
    protected static void cmdPreventReviewDlg() {
        record("cmdPreventReviewDlg");
    }

    @Implementation
    protected static void cmdGoJewel() {
        record("cmdGoJewel");
    }

    @Implementation
    protected static void cmdProcAdBlock() {
        record("cmdProcAdBlock");
    }

    @Implementation
    protected static void cmdEndBubbleModeAni() {
        record("cmdEndBubbleModeAni");
    }

    @Implementation
    protected static void cmdMovingDownSuccess() {
        record("cmdMovingDownSuccess");
    }

    @Implementation
    protected static void cmdProcBreakAdReward() {
        record("cmdProcBreakAdReward");
    }

    @Implementation
    protected static void cmdBuyVirtualMoney(int v) {
        record("cmdBuyVirtualMoney", v);
    }

    @Implementation
    protected static void cmdBuyVirtualGem(int v) {
        record("cmdBuyVirtualGem", v);
    }

    @Implementation
    protected static void cmdAddShift() {
        record("cmdAddShift");
    }

    @Implementation
    protected static void cmdUseJewelForRoulette() {
        record("cmdUseJewelForRoulette");
    }

    @Implementation
    protected static void cmdCancelRoulette() {
        record("cmdCancelRoulette");
    }

    @Implementation
    protected static void cmdUseJewelForSurgery() {
        record("cmdUseJewelForSurgery");
    }

    @Implementation
    protected static void cmdCancelSurgery() {
        record("cmdCancelSurgery");
    }

    @Implementation
    protected static String cmdGetCurrentStoreName() {
        record("cmdGetCurrentStoreName");
        return currentStoreName;
    }

    @Implementation
    protected static void cmdSetUserName(String userName) {
        record("cmdSetUserName", userName);
    }

    @Implementation
    protected static void cmdXMLParse(String fileName) {
        record("cmdXMLParse", fileName);
    }

    @Implementation
    protected static void cmdSaveEmployOrderInfo() {
        record("cmdSaveEmployOrderInfo");
    }

    @Implementation
    protected static void cmdSetSarakin(float degree) {
        record("cmdSetSarakin", degree);
    }

    @Implementation
    protected static void cmdSetBonusType(int slotNum, int value) {
        record("cmdSetBonusType", slotNum, value);
    }

    @Implementation
    protected static void cmdSetBonusAmount(int slotNum, int value) {
        record("cmdSetBonusAmount", slotNum, value);
    }

    @Implementation
    protected static void cmdSetEmployInfo(int type, int slotNum, float value) {
        record("cmdSetEmployInfo", type, slotNum, value);
    }

    @Implementation
    protected static void cmdSetGirlLockCatchRate(float degree) {
        record("cmdSetGirlLockCatchRate", degree);
    }

    @Implementation
    protected static void cmdSetDrinkSellPrice(int slotNum, int value) {
        record("cmdSetDrinkSellPrice", slotNum, value);
    }

    @Implementation
    protected static void cmdSetDrinkRateMatrix(int girlType, int slotNum, int value) {
        record("cmdSetDrinkRateMatrix", girlType, slotNum, value);
    }

    @Implementation
    protected static void cmdSaveGameData() {
        record("cmdSaveGameData");
    }

    @Implementation
    protected static void cmdSetLendMoneyFromGameDate(String value) {
        record("cmdSetLendMoneyFromGameDate", value);
    }

    @Implementation
    protected static void cmdSetTwitterDate(String value) {
        record("cmdSetTwitterDate", value);
    }

    @Implementation
    protected static boolean cmdGetAdPoliceFirstFlag() {
        record("cmdGetAdPoliceFirstFlag");
        return adPoliceFirstFlag;
    }

    @Implementation
    protected static void cmdSetAdPoliceFirstFlag() {
        record("cmdSetAdPoliceFirstFlag");
        adPoliceFirstFlag = true;
    }

    @Implementation
    protected static void cmdProcMovieStaminaResult() {
        record("cmdProcMovieStaminaResult");
    }

    @Implementation
    protected static void cmdProcMovieSuccess() {
        record("cmdProcMovieSuccess");
    }

    @Implementation
    protected static void cmdSetPoliceMovieDate(String value) {
        record("cmdSetPoliceMovieDate", value);
    }

    @Implementation
    protected static void cmdProcPoliceMovieYes() {
        record("cmdProcPoliceMovieYes");
    }

    @Implementation
    protected static void cmdProcGirlMovieYes() {
        record("cmdProcGirlMovieYes");
    }

    @Implementation
    protected static void cmdProcIntersAdClose() {
        record("cmdProcIntersAdClose");
    }

    @Implementation
    protected static void cmdSetStoreMoneyInfo(int slotNum, int value) {
        record("cmdSetStoreMoneyInfo", slotNum, value);
    }

    @Implementation
    protected static void cmdSetStoreLimitMoneyInfo(int slotNum, int value) {
        record("cmdSetStoreLimitMoneyInfo", slotNum, value);
    }

    @Implementation
    protected static void cmdSetStoreStaminaInfo(int slotNum, int value) {
        record("cmdSetStoreStaminaInfo", slotNum, value);
    }

    @Implementation
    protected static void cmdSetStoreStaminaUpInfo(int slotNum, int value) {
        record("cmdSetStoreStaminaUpInfo", slotNum, value);
    }

    @Implementation
    protected static void cmdSetStorePaymentInfo(int slotNum, int value) {
        record("cmdSetStorePaymentInfo", slotNum, value);
    }

    @Implementation
    protected static void cmdSetStoreGemInfo(int slotNum, int value) {
        record("cmdSetStoreGemInfo", slotNum, value);
    }

    @Implementation
    protected static int cmdGetGNAdVideo() {
        record("cmdGetGNAdVideo");
        return gnAdVideo;
    }

    @Implementation
    protected static void cmdSetGNAdVideo(int value) {
        record("cmdSetGNAdVideo", value);
        gnAdVideo = value;
    }

    @Implementation
    protected static void cmdSetLifeMaxValue() {
        record("cmdSetLifeMaxValue");
    }

    @Implementation
    protected static int cmdGetLcdHeight() {
        record("cmdGetLcdHeight");
        return LCD_HEIGHT;
    }

    @Implementation
    protected static int cmdGetLcdWidth() {
        record("cmdGetLcdWidth");
        return LCD_WIDTH;
    }

    @Implementation
    protected static void cmdSetStaminaMovieDate(String value) {
        record("cmdSetStaminaMovieDate", value);
    }

    @Implementation
    protected static void cmdSetLifeRepareTime(float value) {
        record("cmdSetLifeRepareTime", value);
    }

    @Implementation
    protected static void cmdSetNoMoneyDate(String value) {
        record("cmdSetNoMoneyDate", value);
    }

    @Implementation
    protected static void cmdSetNambaDate(String value) {
        record("cmdSetNambaDate", value);
    }

    @Implementation
    protected static void cmdSetStaminaJewelDate(String value) {
        record("cmdSetStaminaJewelDate", value);
    }

    @Implementation
    protected static void cmdProcSavePoliceMovieDate() {
        record("cmdProcSavePoliceMovieDate");
    }

    @Implementation
    protected static void cmdProcSaveStaminaMovieDate() {
        record("cmdProcSaveStaminaMovieDate");
    }

    @Implementation
    protected static void cmdProcTwitterStaminaResult() {
        record("cmdProcTwitterStaminaResult");
    }

    @Implementation
    protected static void cmdX2VideoSuccess() {
        record("cmdX2VideoSuccess");
    }

    @Implementation
    protected static void cmdItemSceneRewardVideoSuccess() {
        record("cmdItemSceneRewardVideoSuccess");
    }

    @Implementation
    protected static void cmdSurgeryVideoSuccess() {
        record("cmdSurgeryVideoSuccess");
    }

    @Implementation
    protected static void cmdRevenueX2RewardVideoSuccess() {
        record("cmdRevenueX2RewardVideoSuccess");
    }

    @Implementation
    protected static String cmdGetAssetFullPath(String _strFileName) {
        record("cmdGetAssetFullPath", _strFileName);
        return "assets/" + _strFileName;
    }

    @Implementation
    protected static void cmdSaveOneAMInterInfo(boolean bShow) {
        record("cmdSaveOneAMInterInfo", bShow);
    }
}

/*
 * Plain mutable record of eleven public fields, ten ints plus a long for money, with no logic.
 */
package com.tm.bottakurikorea.api;

public class MapServiceInfo {
    public int showStoryFlg;
    public int showClearFlg;
    public int registSale;
    public int guests;
    public int days;
    public int eventAniFlg;
    public int bubbleCnt;
    public int bottakuriSuccCnt;
    public long moneys;
    public int registGemUp;
    public int lockState;
}

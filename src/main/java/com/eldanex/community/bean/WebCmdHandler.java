/*
 * Lists the actions a web page can ask the app to take. WebCmdParser.handle calls one method per
 * operation number and passes values taken from the command's numbered parameters.
 */
package com.eldanex.community.bean;

import android.util.SparseArray;

public interface WebCmdHandler {
    void enterRoom(String roomId);

    void enterWeb(String url);

    /**
     * Receives 0 when the amount parameter is missing or not a number.
     */
    void enterRecharge(int money);

    void buyTicket(String ticketID, String ticketName, String ticketPrice);

    void playVideo(String videoUrl);

    void enterNobility();

    void refreshPackageGift();

    void closePage();

    void openSweepstake();

    void openRPIntroduceDialog();

    void enterHalfWeb(String url);

    /**
     * height comes from parameter 6 and url from parameter 2.
     */
    void handlHalfWeb(int height, String url);

    void findAnchor();

    /**
     * 活动分享
     */
    void share(SparseArray<String> params);

    /**
     * 明星众筹
     */
    void starCrowdFunding(String groupId,String starName, String imgId,String startTime, String endTime);

    /**
     * 搜索
     */
    void enterSearch(String keyWord);

    /**
     * 发现金熊
     */
    void enterGoldBear();
}

/*
 * Models one banner or activity entry parsed from JSON and provides static helpers around it. The
 * list getters all pass a placement key to getBanner, which filters a fetched list down to
 * qualified entries of that type. The remaining statics store task progress and daily markers as
 * ints and yyyy-MM-dd strings in the guagua preferences file via PrefsUtil. Per-user keys start
 * with the user id, while task_num, the enter-room and sweepstake dates and the recommend-app
 * flags are shared by all users on the device.
 */
package com.eldanex.guagua.bean;

import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 
 * Banner及活动任务数据
 * 
 */
public class BannerModel extends PersonObject {

    private static final long serialVersionUID = 1L;

    /**
     * 主页Banner获取
     */
    public static final String HOME_BANNER = "index";

    /** 主页大海报 */
    public static final String HOME_POSTER = "index_big";

    /** 首页弹窗 */
    public static final String HOME_DIALOG = "index_big_2";

    /**
     * 用户个人中心Banner获取
     */
    public static final String USER_CENTER = "ucenter";

    /**
     * 房间Banner获取
     */
    public static final String ROOM_BANNER = "room";

    /**
     * 房间Alert获取
     */
    public static final String ROOM_ALERT = "room_alert";

    /**
     * 送花弹窗
     */
    public static final String FLOWER_CLICK = "flower_click";

    /**
     * 
     * 注册成功弹窗
     */
    public static final String REGISTER = "reg_success";
    /**
     * 第一次登录弹窗
     */
    public static final String DIALOGSUC = "after_reg";

    // "activity_id": "20", "title": "支持1", "desc": "支持1", "img": "http://",
    // "isqualif": "0"
    public String title, activityId, imgUrl, actionType, type, desc;

    /**
     * Copied as strings from the JSON; with_coin is the only one checked for presence first.
     */
    public String with_coin, btn_desc, toast;

    /**
     * 任务状态
     */
    public int user_task_flag;

    /**
     * True only when the JSON isqualif value is exactly 1; getBanner drops every entry where it is
     * false.
     */
    public boolean isqualif;

    public BannerModel() {
    }

    /**
     * Each field comes through the PersonObject readers, so string fields get the empty-string
     * default that getString passes; type is set only here, and getBanner calls equals on it.
     */
    public BannerModel(JSONObject object) {
        title = this.getString(object, "title");
        activityId = this.getString(object, "activity_id");
        imgUrl = this.getString(object, "img");
        isqualif = this.getInt(object, "isqualif") == 1;
        actionType = this.getString(object, "act_type");
        type = this.getString(object, "type");
        desc = this.getString(object, "desc");
        user_task_flag = this.getInt(object, "user_task_flag");
        with_coin = (object.has("with_coin")) ? this.getString(object, "with_coin") : "";
        btn_desc = this.getString(object, "btn_desc");
        toast = this.getString(object, "toast");
    }

    /**
     * Kept in memory only, not in preferences, so it starts false in each new process until
     * setNewMissionQualify runs.
     */
    public static boolean isNewMissionQualify;

    public static boolean isNewMissionQualify() {
        return isNewMissionQualify;
    }

    public static void setNewMissionQualify(boolean isQualify) {
        isNewMissionQualify = isQualify;
    }

    public static ArrayList<BannerModel> getIndexBanner(ArrayList<BannerModel> beans) {
        return getBanner(beans, HOME_BANNER);
    }

    public static ArrayList<BannerModel> getUCenterBanner(ArrayList<BannerModel> beans) {
        return getBanner(beans, USER_CENTER);
    }

    public static ArrayList<BannerModel> getHomePosterBanner(ArrayList<BannerModel> beans) {
        return getBanner(beans, HOME_POSTER);
    }

    public static ArrayList<BannerModel> getRegistBanner(ArrayList<BannerModel> beans) {
        return getBanner(beans, REGISTER);
    }

    public static ArrayList<BannerModel> getRegistDialog(ArrayList<BannerModel> beans) {
        return getBanner(beans, DIALOGSUC);
    }

    public static ArrayList<BannerModel> getHomeDialog(ArrayList<BannerModel> beans) {
        return getBanner(beans, HOME_DIALOG);
    }

    public static ArrayList<BannerModel> getRoomAlertBanner(ArrayList<BannerModel> beans) {
        return getBanner(beans, ROOM_ALERT);
    }

    public static ArrayList<BannerModel> getFlowerClickBanner(ArrayList<BannerModel> beans) {
        return getBanner(beans, FLOWER_CLICK);
    }

    public static ArrayList<BannerModel> getRoomBanner(ArrayList<BannerModel> beans) {
        return getBanner(beans, ROOM_BANNER);
    }

    /**
     * Always returns a new list, empty for null input, keeping the input order. Example: entries
     * typed index (qualified), room (qualified) and index (not qualified) give getIndexBanner just
     * the first one.
     */
    private static ArrayList<BannerModel> getBanner(ArrayList<BannerModel> beans, String type) {
        ArrayList<BannerModel> banners = new ArrayList<BannerModel>();
        if (beans != null) {
            for (BannerModel bean : beans) {
                if (bean.isqualif && bean.type.equals(type)) {
                    banners.add(bean);
                }
            }
        }
        return banners;
    }

    /**
     * 
     * 
     * @return 房间苹果任务
     */
    public static boolean isDoSendAppleMission() {
        // True while the per-user apple flag is 0 or absent, since 0 is the read default;
        // sendAppleMissionFinished stores 1 and turns this false for that user.
        return PrefsUtil.getIntPrefOrDefault(LiveApplication.getInstance2(), "guagua", com.eldanex.community.storage.UserSession.getUserId() + "apple",
                0) == 0;
    }

    public static void sendAppleMissionFinished() {
        PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", com.eldanex.community.storage.UserSession.getUserId() + "apple", 1);
    }

    /**
     * 
     * 
     * @return 关注主播任务
     */
    public static boolean isDoAttentionAnchorMission() {
        // Same pattern as the apple mission, keyed by the user id plus focus.
        return PrefsUtil.getIntPrefOrDefault(LiveApplication.getInstance2(), "guagua", com.eldanex.community.storage.UserSession.getUserId() + "focus", 0) == 0;
    }

    /**
     * 关注主播任务完成,则新手任务完成
     */
    public static void attentionAnchorFinished() {
        PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", com.eldanex.community.storage.UserSession.getUserId() + "focus", 1);
        // Completing the follow task also writes task_num as 1, a key that has no user id prefix.
        setTaskNum(1);
    }

    public static int getTaskNum() {
        return PrefsUtil.getIntPref(LiveApplication.getInstance2(), "guagua", "task_num");
    }

    public static void setTaskNum(int taskNum) {
        PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", "task_num", taskNum);
    }

    /**
     * 
     * 
     * @return true if 该任务是由新手任务跳转, 此时需要在完成任务后返回到新手任务列表页
     */
    public static boolean isTaskFromNewMission() {
        // True only when the stored value is 1. setTaskFromNewMission must run before the jump and
        // taskFromNewMissionClear after returning, or the flag stays set for later tasks.
        return PrefsUtil.getIntPrefOrDefault(LiveApplication.getInstance2(), "guagua", com.eldanex.community.storage.UserSession.getUserId() + "taskfromnewmission",
                0) == 1;
    }

    /**
     * 
     * 
     * 在跳转之前，决定该任务是由新手任务跳转
     */
    public static void setTaskFromNewMission() {
        PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", com.eldanex.community.storage.UserSession.getUserId() + "taskfromnewmission", 1);
    }

    /**
     * 
     * 
     * 清除新手任务跳转标记
     */
    public static void taskFromNewMissionClear() {
        PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", com.eldanex.community.storage.UserSession.getUserId() + "taskfromnewmission", 0);
    }

    /**
     * 
     * 
     * @return 进房间任务, true or false if 第一进房间
     */
    public static boolean isTodayFirstEnterRoom() {
        // A counter from an earlier day is ignored and counted as 0. Example: a last date of
        // yesterday with count 5 gives true; today's date with count 1 gives false. Check this
        // before calling addEnterRoomCounter, which turns it false for the rest of the day.
        int cnt = 0;
        if (isTodayEnterRoom()) {
            cnt = PrefsUtil.getIntPref(LiveApplication.getInstance2(), "guagua", "today_enter_room_count");
        }
        return cnt <= 0;
    }

    /**
     * 进入房间计数器加1
     */
    public static void addEnterRoomCounter() {
        // On the same day the counter grows by one. On a new day the date is rewritten first and
        // the counter restarts at 1, so an old day's count never carries over.
        if (isTodayEnterRoom()) {
            int cnt = PrefsUtil.getIntPref(LiveApplication.getInstance2(), "guagua", "today_enter_room_count");
            PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", "today_enter_room_count", cnt + 1);
        } else {// update date
            updateEnterRoomDate();
            PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", "today_enter_room_count", 1);
        }
    }

    public static boolean isTodayEnterRoom() {
        String date = PrefsUtil.getStringPref(LiveApplication.getInstance2(), "guagua", "last_enter_room_date");
        return isToday(date);
    }

    public static void updateEnterRoomDate() {
        String date = getToday();
        PrefsUtil.putStringPref(LiveApplication.getInstance2(), "guagua", "last_enter_room_date", date);
    }

    /**
     * 
     * 
     * @return 今日是否已进入过寻宝活动
     */
    public static boolean isTodayEnterSweepStake() {
        // Tracks only the date, with no counter; updateEnterSweepStakeDate marks today as entered.
        String date = PrefsUtil.getStringPref(LiveApplication.getInstance2(), "guagua", "last_enter_sweep_stake_date");
        return isToday(date);
    }

    public static void updateEnterSweepStakeDate() {
        String date = getToday();
        PrefsUtil.putStringPref(LiveApplication.getInstance2(), "guagua", "last_enter_sweep_stake_date", date);
    }

    /**
     * Null or empty dates give false; otherwise it needs an exact string match with today's date,
     * so stored values must come from getToday's format. A formatter is built per call rather than
     * shared.
     */
    private static boolean isToday(String date) {
        if (!TextUtils.isEmpty(date)) {
            // 当前时间的格式化
            SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd");
            String now = dayFormatter.format(new Date(System.currentTimeMillis()));
            if (now.equals(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats the current time as yyyy-MM-dd in the default time zone, so the day boundary follows
     * the device clock and zone.
     */
    private static String getToday() {
        // 当前时间的格式化
        SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String now = dayFormatter.format(new Date(System.currentTimeMillis()));
        return now;
    }

    /**
     * 是否已提醒安装推荐应用
     * 
     * @param type
     */
    public static boolean isRemindSetupRecommendApp(String type) {
        // Keyed by the recommendation type alone; true only after remindSetupRecommendAppFinish
        // has stored 1 for that type.
        return PrefsUtil.getIntPrefOrDefault(LiveApplication.getInstance2(), "guagua", "isRemindSetupRecommendApp_for_" + type, 0) == 1;
    }

    /**
     * 
     * @category 记录已提醒安装推荐应用 <br>
     * @param type
     */
    public static void remindSetupRecommendAppFinish(String type) {
        PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", "isRemindSetupRecommendApp_for_" + type, 1);
    }

}

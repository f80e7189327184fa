/*
 * Holds one page of songs from a response. parse keeps only the raw object; PageBean and the
 * MusicBean list are assigned through setters. MusicBean stores ids and counts as strings and
 * converts them on read, so those getters return long values while their setters take text.
 */
package com.eldanex.live.sdk.bean;

import android.text.TextUtils;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class SingerMusicListBean extends BaseBean {

    JSONObject contentJson;
    private PageBean page;
    private List<MusicBean> list;

    /**
     * Does not call super.parse and reads no keys; any field extraction happens on the object from
     * getContentJson.
     */
    @Override
    public void parse(JSONObject obj) {
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<MusicBean> getList() {
        return list;
    }

    public void setList(List<MusicBean> list) {
        this.list = list;
    }

    /**
     * Paging counters; all three stay 0 until set, and nothing here checks that curpage lies
     * within totalpage.
     */
    public static class PageBean {

        private int totalcount;
        private int totalpage;
        private int curpage;

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        public int getCurpage() {
            return curpage;
        }

        public void setCurpage(int curpage) {
            this.curpage = curpage;
        }
    }

    /**
     * One song record. The song id, type id, singer id, times and num fields keep raw strings, and
     * their getters parse them with Long.parseLong on each call.
     */
    public static class MusicBean {

        private String songID;
        private String songName;
        private String songNameAbridge;
        private String starID;
        private String starName;
        private String starPicUrl;
        private String songFileUrl;
        private String songPictUrl;
        private String songDescription;
        private String songTypeID;
        private String songTypeName;
        private String songRemark;
        /**
         * starSongCount is the only count held as a real int.
         */
        private int starSongCount;
        private String times;
        private String num;

        public int getStarSongCount() {
            return starSongCount;
        }

        public void setStarSongCount(int starSongCount) {
            this.starSongCount = starSongCount;
        }

        /**
         * Null or empty text returns 0; otherwise the string must be a decimal long, e.g. "1500"
         * gives 1500, while "1.5" or "abc" makes parseLong throw NumberFormatException.
         */
        public long getNum() {
            if (TextUtils.isEmpty(num)) {
                return 0;
            }
            return Long.parseLong(num);
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * Same rule as getNum: "" or null gives 0, "30" gives 30.
         */
        public long getTimes() {
            if (TextUtils.isEmpty(times)) {
                return 0;
            }
            return Long.parseLong(times);
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getSongDescription() {
            return songDescription;
        }

        public void setSongDescription(String songDescription) {
            this.songDescription = songDescription;
        }

        /**
         * Returned as stored, with no empty or null handling.
         */
        public String getSongFileUrl() {
            return songFileUrl;
        }

        public void setSongFileUrl(String songFileUrl) {
            this.songFileUrl = songFileUrl;
        }

        /**
         * Parsed on each call; a songID of "007" returns 7, so leading zeros are lost.
         */
        public long getSongID() {
            if (TextUtils.isEmpty(songID)) {
                return 0;
            }
            return Long.parseLong(songID);
        }

        public void setSongID(String songID) {
            this.songID = songID;
        }

        public String getSongName() {
            return songName;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        public String getSongNameAbridge() {
            return songNameAbridge;
        }

        public void setSongNameAbridge(String songNameAbridge) {
            this.songNameAbridge = songNameAbridge;
        }

        /**
         * Never returns null: a missing picture URL comes back as "", and empty strings pass
         * through unchanged.
         */
        public String getSongPictUrl() {
            if (songPictUrl != null) return songPictUrl;
            return "";
        }

        public void setSongPictUrl(String songPictUrl) {
            this.songPictUrl = songPictUrl;
        }

        public String getSongRemark() {
            return songRemark;
        }

        public void setSongRemark(String songRemark) {
            this.songRemark = songRemark;
        }

        /**
         * An empty or null type id reads as 0.
         */
        public long getSongTypeID() {
            if (TextUtils.isEmpty(songTypeID)) {
                return 0;
            }
            return Long.parseLong(songTypeID);
        }

        public void setSongTypeID(String songTypeID) {
            this.songTypeID = songTypeID;
        }

        public String getSongTypeName() {
            return songTypeName;
        }

        public void setSongTypeName(String songTypeName) {
            this.songTypeName = songTypeName;
        }

        /**
         * Same conversion as getSongID, e.g. "12" gives 12 and null gives 0.
         */
        public long getStarID() {
            if (TextUtils.isEmpty(starID)) {
                return 0;
            }
            return Long.parseLong(starID);
        }

        public void setStarID(String starID) {
            this.starID = starID;
        }

        /**
         * Null or empty names are replaced by a fixed default name, so callers always get
         * non-empty text.
         */
        public String getStarName() {
            if (TextUtils.isEmpty(starName)) {
                return "佚名";
            }
            return starName;
        }

        public void setStarName(String starName) {
            this.starName = starName;
        }

        /**
         * Returned unchanged and may be null, unlike getSongPictUrl.
         */
        public String getStarPicUrl() {
            return starPicUrl;
        }

        public void setStarPicUrl(String starPicUrl) {
            this.starPicUrl = starPicUrl;
        }

    }
}

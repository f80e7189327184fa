/*
 * Holds one page of a room listing: a banner list, a list of room entries, paging numbers, a
 * refresh type fixed at construction, and the raw response object. parse hands the response to
 * BaseBean and then keeps the whole JSON object. It does not fill banner, list or page, so those
 * stay null until their setters are called, for example by code that reads getContentJson. Each
 * ListBean entry folds its official flag, weight, online count and room id into one sort number,
 * and compareTo orders entries by that number from largest to smallest.
 */
package com.eldanex.community.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KTVHallDataBean extends BaseBean {
    private List<HotListDataInfo.BannerBean> banner;
    private List<ListBean> list;
    /**
     * Starts at -1, but the only constructor replaces it with the caller's value, which
     * getREFRESH_TYPE then returns unchanged.
     */
    private int             REFRESH_TYPE = -1;
    private PageBean page;
    private JSONObject contentJson;

    public JSONObject getContentJson() {
        return contentJson;
    }

    public KTVHallDataBean(int REFRESH_TYPE) {
        this.REFRESH_TYPE = REFRESH_TYPE;
    }

    public int getREFRESH_TYPE() {
        return REFRESH_TYPE;
    }

    @Override
    public void parse(JSONObject result) throws JSONException {
        super.parse(result);
        // Only a reference to the response is kept; banner, list and page are not extracted here.
        this.contentJson = result;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<HotListDataInfo.BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<HotListDataInfo.BannerBean> banner) {
        this.banner = banner;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Both numbers stay 0 until their setters run.
     */
    public static class PageBean {
        private int curpage;
        private int totalpage;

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

    public static class ListBean implements Comparable<ListBean>{
        private long roomid;
        private long masterId;
        private int onlineUserCount;
        private int roomBackground;
        private String name;
        private int weight;
        private int official;
        private String curmic;
        private int lockroom;
        private String roomindex;
        private String mastername;
        private String masterheadImg;

        public String getRoomindex() {
            return roomindex;
        }

        public void setRoomindex(String roomindex) {
            this.roomindex = roomindex;
        }

        public long getRoomid() {
            return roomid;
        }

        public void setRoomid(long roomid) {
            this.roomid = roomid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getMasterId() {
            return masterId;
        }

        public void setMasterId(long masterId) {
            this.masterId = masterId;
        }

        public int getRoomBackground() {
            return roomBackground;
        }

        public void setRoomBackground(int roomBackground) {
            this.roomBackground = roomBackground;
        }

        public String getCurmic() {
            return curmic;
        }

        public void setCurmic(String curmic) {
            this.curmic = curmic;
        }

        public int getOfficial() {
            return official;
        }

        public void setOfficial(int official) {
            this.official = official;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getOnlineUserCount() {
            return onlineUserCount;
        }

        public void setOnlineUserCount(int onlineUserCount) {
            this.onlineUserCount = onlineUserCount;
        }

        public String getMasterheadImg() {
            // A missing image comes back as an empty string, so callers get a non-null value
            // without checking.
            if (masterheadImg == null)
                return "";
            return masterheadImg;
        }

        public void setMasterheadImg(String masterheadImg) {
            this.masterheadImg = masterheadImg;
        }

        public String getMastername() {
            return mastername;
        }

        public void setMastername(String mastername) {
            this.mastername = mastername;
        }

        public int getLockroom() {
            return lockroom;
        }

        public void setLockroom(int lockroom) {
            this.lockroom = lockroom;
        }
        /**
         * Each factor gives one term its own band of decimal digits; a term stays in its band only
         * while the value below it is small enough (weight under 100, online count and room id
         * under 10^6).
         */
        private double ROOM_TYPE = Math.pow(10, 14);//房间类型占用位数
        private double ROOM_WEIGHT = Math.pow(10, 12);//权重占用位数
        private double ROOM_NUM = Math.pow(10, 6);//热度占用位数
        private double ROOM_ID = (Math.pow(10, 6) - 1);//房间号占用位数
        /**
         * 生成的排序号，数值越大 越靠前
         */
        public double getSortNum() {
           // Example: official 1, weight 2, online 30, roomid 5 gives 1e14 + 2e12 + 3e7 + 999994 =
           // 102000030999994. A smaller room id adds more, so among otherwise equal rooms the
           // lower id ranks first. A room id above 999999 makes the last term negative. The total
           // stays exact in a double only while it is below 2^53.
           return getOfficial() * ROOM_TYPE + getWeight() * ROOM_WEIGHT + getOnlineUserCount() * ROOM_NUM + (ROOM_ID - getRoomid());
        }

        @Override
        public int compareTo(ListBean listBean) {
            // Returns -1 when this entry's number is larger, so an ascending sort puts the highest
            // sort number first. Equal numbers give 0 and keep no defined order between them.
            return this.getSortNum() > listBean.getSortNum() ?-1 :
                    this.getSortNum() < listBean.getSortNum() ? 1 : 0;
        }
    }
}

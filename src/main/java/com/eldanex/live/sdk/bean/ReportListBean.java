/*
 * Holds a paged list of report records from a server response. parse only keeps the raw
 * JSONObject; the page info and the list of DataBean entries are separate fields that parse never
 * fills, so they stay null until setPage and setData are called. The isFromList flag is set by
 * whichever constructor is used and stays public for callers to read or change.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class ReportListBean extends BaseBean {

    /**
     * Raw response object, replaced on each parse call; getContentJson returns this same
     * reference.
     */
    private JSONObject contentJson;

    private PageBean page;

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it false.
     */
    public boolean isFromList;

    public ReportListBean(boolean isFromList) {
        this.isFromList = isFromList;
    }

    public ReportListBean() {
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    /**
     * Overrides parse without calling super.parse and without reading any key, so callers must
     * pull values out of getContentJson themselves.
     */
    @Override
    public void parse(JSONObject obj) {
        this.contentJson = obj;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * Paging state with current page and total pages; both stay 0 until their setters are called.
     */
    public static class PageBean {

        private int totalpage;
        private int curpage;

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
     * Report entries; null until setData is called, since parse never assigns it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One report record made of plain fields with getters and setters and no checks, so every
     * value is kept exactly as set.
     */
    public static class DataBean {

        /**
         * id and roomId are long while the other ids are int, so values beyond the int range fit
         * only in these two.
         */
        private long id;
        private int reprotUserId;
        private int reportType;
        private int handleType;
        private long roomId;
        private String reportName;
        private String reportHeadimg;
        private String reprotUserName;
        private String reportUserHeadimg;
        private int reportId;
        /**
         * reportDescribe is held as an int, not as text.
         */
        private int reportDescribe;
        /**
         * reportTime is stored as a long with no unit conversion in either accessor.
         */
        private long reportTime;

        public String getReportHeadimg() {
            return reportHeadimg;
        }

        public void setReportHeadimg(String reportHeadimg) {
            this.reportHeadimg = reportHeadimg;
        }

        public String getReprotUserName() {
            return reprotUserName;
        }

        public void setReprotUserName(String reprotUserName) {
            this.reprotUserName = reprotUserName;
        }

        public String getReportUserHeadimg() {
            return reportUserHeadimg;
        }

        public void setReportUserHeadimg(String reportUserHeadimg) {
            this.reportUserHeadimg = reportUserHeadimg;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public String getReportName() {
            return reportName;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getReportId() {
            return reportId;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }

        public int getReprotUserId() {
            return reprotUserId;
        }

        public void setReprotUserId(int reprotUserId) {
            this.reprotUserId = reprotUserId;
        }

        public int getReportType() {
            return reportType;
        }

        public void setReportType(int reportType) {
            this.reportType = reportType;
        }

        public int getHandleType() {
            return handleType;
        }

        public void setHandleType(int handleType) {
            this.handleType = handleType;
        }

        public int getReportDescribe() {
            return reportDescribe;
        }

        public void setReportDescribe(int reportDescribe) {
            this.reportDescribe = reportDescribe;
        }

        public long getReportTime() {
            return reportTime;
        }

        public void setReportTime(long reportTime) {
            this.reportTime = reportTime;
        }
    }
}

/*
 * Keeps the raw response JSON from parse, plus a list of activity entries that is filled
 * separately through setList. parse does not build the list, so getList returns null until setList
 * runs. Each ListBean is a plain holder for one activity: an id, several title strings, a type
 * number and value, start, end and creation date strings, an image URL, and two fields typed
 * Object. Nothing in this file converts JSON into ListBean objects; every ListBean field is set
 * only through its setter and is returned exactly as set.
 */
package com.eldanex.community.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomActivityDataBean extends BaseBean {
    private JSONObject contentJson;
    private List<ListBean> list;

    public JSONObject getContentJson() {
        return contentJson;
    }

    @Override
    public void parse(JSONObject result) throws JSONException {
        super.parse(result);
        // Stores the same response object without copying it; list is not touched here.
        this.contentJson = result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int id;
        private String titile;
        /**
         * adType and optUser accept any object, and the getters return whatever was set without
         * converting it.
         */
        private Object adType;
        private int kType;
        private String kTypeValue;
        /**
         * Dates are kept as plain strings here; nothing parses or checks their format.
         */
        private String startDatetime;
        private String endDatetime;
        private String urlImage;
        private String createDatetime;
        private Object optUser;
        private String titleThree;
        private String titleScheme;

        public String getTitleScheme() {
            return titleScheme;
        }

        public void setTitleScheme(String titleScheme) {
            this.titleScheme = titleScheme;
        }

        public String getTitleThree() {
            return titleThree;
        }

        public void setTitleThree(String titleThree) {
            this.titleThree = titleThree;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitile() {
            return titile;
        }

        public void setTitile(String titile) {
            this.titile = titile;
        }

        public Object getAdType() {
            return adType;
        }

        public void setAdType(Object adType) {
            this.adType = adType;
        }

        /**
         * getKType and setKType read and write the kType field.
         */
        public int getKType() {
            return kType;
        }

        public void setKType(int kType) {
            this.kType = kType;
        }

        public String getKTypeValue() {
            return kTypeValue;
        }

        public void setKTypeValue(String kTypeValue) {
            this.kTypeValue = kTypeValue;
        }

        public String getStartDatetime() {
            return startDatetime;
        }

        public void setStartDatetime(String startDatetime) {
            this.startDatetime = startDatetime;
        }

        public String getEndDatetime() {
            return endDatetime;
        }

        public void setEndDatetime(String endDatetime) {
            this.endDatetime = endDatetime;
        }

        public String getUrlImage() {
            return urlImage;
        }

        public void setUrlImage(String urlImage) {
            this.urlImage = urlImage;
        }

        /**
         * The field and its setter use String, but this getter is declared to return Object, so
         * callers must cast to use it as a String.
         */
        public Object getCreateDatetime() {
            return createDatetime;
        }

        public void setCreateDatetime(String createDatetime) {
            this.createDatetime = createDatetime;
        }

        public Object getOptUser() {
            return optUser;
        }

        public void setOptUser(Object optUser) {
            this.optUser = optUser;
        }
    }
}

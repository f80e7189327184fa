/*
 * Holds a user-info response for the play feature in two separate ways. parse keeps the whole JSON
 * object as-is for getMy_contentJson, while total, dict, rows and the nested DataBean tree are
 * filled only through their setters. DataBean carries a receive status, a user id and a list of
 * FinishInfoBean entries, each pairing a finish count with a task type, both as strings. The
 * toString methods chain through this nesting, so printing the outer bean prints every level.
 */
package com.eldanex.guagua.bean;

import com.eldanex.community.bean.BannerBean;
import com.eldanex.community.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class GuaPlayUserInfoBean extends BaseBean {

    private String total;
    private String dict;
    private DataBean data;
    private String rows;
    /**
     * Package-private and set only by parse, which stores the reference it was passed.
     */
    JSONObject my_contentJson;
    private List<BannerBean.ListBean> list;

    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    @Override
    public void parse(final JSONObject json) {
        // Only the raw object is kept and no key is read from it, so getTotal, getData and the
        // others stay null until their setters run, even when the JSON holds matching keys.
        this.my_contentJson = json;

    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDict() {
        return dict;
    }

    public void setDict(String dict) {
        this.dict = dict;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        // Unset fields print as null; data and list expand through their own toString, down to
        // each FinishInfoBean.
        return "GuaPlayUserInfoBean{" +
                "my_contentJson=" + my_contentJson +
                ", list=" + list +
                ", total='" + total + '\'' +
                ", dict='" + dict + '\'' +
                ", data=" + data +
                ", rows='" + rows + '\'' +
                '}';
    }

    public static class DataBean {

        /**
         * Defaults to 0 until setReceive_status is called, so 0 cannot be told apart from a value
         * that was never set.
         */
        private int receive_status;
        private String user_new_id;
        private List<FinishInfoBean> finishInfo;

        public int getReceive_status() {
            return receive_status;
        }

        public void setReceive_status(int receive_status) {
            this.receive_status = receive_status;
        }

        public String getUser_new_id() {
            return user_new_id;
        }

        public void setUser_new_id(String user_new_id) {
            this.user_new_id = user_new_id;
        }

        public List<FinishInfoBean> getFinishInfo() {
            return finishInfo;
        }

        public void setFinishInfo(List<FinishInfoBean> finishInfo) {
            this.finishInfo = finishInfo;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "receive_status=" + receive_status +
                    ", user_new_id='" + user_new_id + '\'' +
                    ", finishInfo=" + finishInfo +
                    '}';
        }


        /**
         * Both fields are strings, so finish_count must be converted before any arithmetic.
         */
        public static class FinishInfoBean {

            private String finish_count;
            private String task_type;

            public String getFinish_count() {
                return finish_count;
            }

            public void setFinish_count(String finish_count) {
                this.finish_count = finish_count;
            }

            public String getTask_type() {
                return task_type;
            }

            public void setTask_type(String task_type) {
                this.task_type = task_type;
            }

            @Override
            public String toString() {
                return "FinishInfoBean{" +
                        "finish_count='" + finish_count + '\'' +
                        ", task_type='" + task_type + '\'' +
                        '}';
            }
        }


    }

}

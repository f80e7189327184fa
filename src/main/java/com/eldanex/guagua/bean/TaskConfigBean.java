/*
 * Task configuration reply bean. Its parse only stores the content object it receives. total,
 * dict, rows and data are filled solely through their setters, so callers that want the parsed
 * configuration read getMy_contentJson after parse has run.
 */
package com.eldanex.guagua.bean;

import com.eldanex.community.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class TaskConfigBean extends BaseBean {

    private String total;
    private String dict;
    private String rows;
    private List<DataBean> data;
    /**
     * Package-private; null until parse runs, then replaced by the latest object on each call.
     */
    JSONObject my_contentJson;
    public JSONObject getMy_contentJson(){
        return my_contentJson;
    }
    @Override
    public void parse(JSONObject my_contentjson) {
        my_contentJson=my_contentjson;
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

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One task entry pairing an award amount with a task type, both held as strings.
     */
    public static class DataBean {
        private String award_money_amount;
        private String task_type;

        public String getAward_money_amount() {
            return award_money_amount;
        }

        public void setAward_money_amount(String award_money_amount) {
            this.award_money_amount = award_money_amount;
        }

        public String getTask_type() {
            return task_type;
        }

        public void setTask_type(String task_type) {
            this.task_type = task_type;
        }
    }
}

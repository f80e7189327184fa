/*
 * Parses one page of withdrawal history: paging fields, a total amount, and one Record per list
 * element with its amount, a reformatted creation date and a numeric state. convertStateStr turns
 * that state into a display label using the RECORD_STATE_* values.
 */
package com.eldanex.community.bean;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.JsonUtils;
import com.eldanex.live.lib.utils.KeyboardUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawDetailListResolve extends BaseBillingBean {

    /**
     * Possible values of Record.state as read from "state"; convertStateStr maps each to its
     * label.
     */
    public static final int RECORD_STATE_WAIT_SEND = 0;
    public static final int RECORD_STATE_SENDED = 1;
    public static final int RECORD_STATE_SENDING = 2;
    public static final int RECORD_STATE_RECEIVED_SUCCESS = 3;
    public static final int RECORD_STATE_RECEIVED_FAIL = 4;

    public int curpage;

    public int pageSize;

    public boolean isLastPage;

    public double rmbAmtSum;

    public ArrayList<Record> recordList;

    public WithdrawDetailListResolve(){

    }


    @Override
    public void parse(JSONObject json) {
        curpage = getInt(json, "page_number");
        pageSize = getInt(json, "page_size");
        isLastPage = getBoolean(json, "is_last_page");
        rmbAmtSum = getDouble(json, "sum_rmb_amt");

        JSONArray listArray = getArray(json, "list");
        // recordList is only assigned here, so it stays null, not empty, when the response has no
        // "list" array.
        if(listArray != null){
            // Sized to the array so adding every element needs no regrowth.
            recordList = new ArrayList<Record>(listArray.length());
            for (int i=0,len=listArray.length();i < len;i++) {
                JSONObject object = getJSONObject(listArray, i);
                Record record = new Record(object);
                recordList.add(record);
            }
        }
    }

    public static class Record{

        public String rmbAmount;
        public String date;
        public int state;

        public Record(JSONObject json){
            rmbAmount = JsonUtils.getString(json,"rmb_amt");
            date = JsonUtils.getString(json,"create_time");
            // The raw create_time text is replaced by its parsed-then-formatted form, so date
            // never keeps the server string.
            date = AppUtils.formatDate(KeyboardUtils.parseTime(date));
            state = JsonUtils.getInt(json,"state");
        }
    }

    /**
     * A state outside 0 to 4 matches no case and keeps the initial label, the same one returned
     * for RECORD_STATE_RECEIVED_SUCCESS; state 9 gets the same text as state 3.
     */
    public static String convertStateStr(int state){
        String dst = "提现成功";
        switch (state) {
            case RECORD_STATE_WAIT_SEND:
                dst = "待发送";
                break;
            case RECORD_STATE_SENDED:
                dst = "已发送待领取";
                break;
            case RECORD_STATE_SENDING:
                dst = "红包发送中";
                break;
            case RECORD_STATE_RECEIVED_SUCCESS:
                dst = "提现成功";
                break;
            case RECORD_STATE_RECEIVED_FAIL:
                dst = "提现失败";
                break;
        }
        return dst;
    }

}

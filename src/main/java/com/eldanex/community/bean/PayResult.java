/*
 * Keeps only resultStatus from the map; a null map, or one without that key, leaves it null.
 */
package com.eldanex.community.bean;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

/*
 * Parses a sensitive word update into its timestamp, a flag for replacing the whole library, and
 * the words joined into one text.
 */
package com.eldanex.community.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 敏感词更新数据model
 * 
 */
public class SensitiveLibResolve extends BaseBean {

    public StringBuilder lib = new StringBuilder(); // 敏感词库
    public long timestamp; // 时间戳
    public boolean isUpdateAll = false;

    @Override
    public void parse(JSONObject contentJson) {
        this.timestamp = this.getLong(contentJson, "timestamp");
        // Only an updateAll value of exactly 1 counts as a full update.
        this.isUpdateAll = (this.getInt(contentJson, "updateAll") == 1);
        JSONArray array = this.getArray(contentJson, "list");
        int length = array == null ? 0 : array.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                // Entries are joined by CRLF with no leading or trailing separator, so a list "a",
                // "b" gives "a" CRLF "b". lib is never cleared, so parse should run once per
                // instance.
                if (i > 0) {
                    lib.append("\r\n");
                }
                lib.append(this.getArrayString(array, i));
            }
        }
    }
}

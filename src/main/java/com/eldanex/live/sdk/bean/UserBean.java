/*
 * Builds a user from JSON in its constructor and normalises the text fields. The no-argument
 * constructor keeps the defaults: empty strings, "男" and isFollow true.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 用户bean
 */
public class UserBean extends BaseBean {

    /**
     * 用户ID 姓名 等级 备注 头像
     */
    public long id;
    public String name = "", gender = "男", head = "", desc = "";
    public int level;
    /**
     * 是否关注
     */
    public boolean isFollow = true;

    public UserBean() {
    }

    public UserBean(JSONObject obj) {
        Logger.log("JSONObject", "userBean:" + obj.toString());
        id = getLong(obj, "id");
        name = getString(obj, "name");
        // A literal "null" name becomes empty before the trim.
        if (name.equals("null")) {
            name = "";
        }
        name = name.trim();
        level = getInt(obj, "level");
        int ge = getInt(obj, "gender");
        // Only code 1 gives "女"; any other code, such as 0 or 2, gives "男".
        if (ge == 1) {
            gender = "女";
        } else {
            gender = "男";
        }
        head = getString(obj, "head");
        desc = getString(obj, "desc");
        desc = desc.trim();
        // The key is the lower-case "isfollow", and isFollow stays true when it is absent.
        if (obj.has("isfollow")) {
            isFollow = getBoolean(obj, "isfollow");
        }
    }

}

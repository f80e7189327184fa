/*
 * Parses a user profile reply. The nested status object goes to mIdentityModel, and then
 * signature, gender, name, id and face id are copied. One trailing marker character is removed
 * from the signature.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息=老的bean
 */
public class UserInfoOld extends BaseBean {

    public long uid = 0;

    public String guagua_name; // 用户的昵称

    public IdentityModel mIdentityModel = new IdentityModel(); // 认证状态

    public String signature; // 用户个性签名

    public String gender; // 性别

    public String faceId;


    @Override
    public void parse(JSONObject contentJson) throws JSONException {
        super.parse(contentJson);
        // The check comes after super.parse, so a null object only skips the field reads below.
        if (contentJson == null) {
            return;
        }
        JSONObject status = this.getJSONObject(contentJson, "status");

        mIdentityModel.parse(status);

        this.signature = getString(contentJson, "signature");
        if ("".equals(this.signature)) { // 如果为空字符串 就说明这个人没有个性签名
            this.signature = "";
        } else {
            // A last character of 0 or 1 is dropped once, so "hello1" becomes "hello" and "a10"
            // becomes "a1".
            String sub = signature.substring(signature.length() - 1, signature.length());
            // 末尾为 0 或 1 时去掉该字符
            if ("0".equals(sub) || "1".equals(sub)) {
                this.signature = signature.substring(0, signature.length() - 1);
            }

        }
        gender = getString(contentJson, "gender");
        guagua_name = getString(contentJson, "guagua_name");
        uid = getLong(contentJson, "guagua_id");
        faceId = getString(contentJson, "faceid");
    }

}

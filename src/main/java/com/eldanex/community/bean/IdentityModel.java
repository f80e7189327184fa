/*
 * Reads a user's certification flags and levels from one JSON object into public int fields, after
 * letting the parent parse run first. A null object leaves every field at its previous value,
 * which is 0 on a new bean. toString prints all eleven fields.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户身份认证信息
 * 
 *
 */
public class IdentityModel extends BaseBean {

    private static final long serialVersionUID = 1L;

    /** 纯金星认证 */
    public int purpleStar;
    /** 名气星认证 */
    public int notableStar;
    /** 红钻认证等级 */
    public int redDiamondLevel;
    /** 村花认证 */
    public int yellowVip;
    /** 红星认证 **/
    public int redStar;
    /** 美女代理认证 */
    public int beautyMJ;
    /** 恋人MJ认证 */
    public int loverMJ;
    /** 游戏公会MJ认证 */
    public int GGProxy;
    /** 贵族星级 */
    public int nobleStar;
    /** 贵族等级 */
    public int nobleLevel;
    /** 状态，只有在美女MJ和恋人MJ才有这个字段 0为已冻结 1未被冻结 */
    public int state;

    @Override
    public void parse(JSONObject jo) throws JSONException {
        // super.parse runs before the null check, so the parent receives the object even when it
        // is null.
        super.parse(jo);
        if (null == jo)
            return;
        // Each field is read on its own; the read order differs from the declaration order, but no
        // value depends on another.
        purpleStar = getInt(jo, "purpleStar");
        notableStar = getInt(jo, "notableStar");
        redDiamondLevel = getInt(jo, "redDiamondLevel");
        yellowVip = getInt(jo, "yellowVip");
        beautyMJ = getInt(jo, "beautyMJ");
        state = getInt(jo, "state");
        nobleLevel = getInt(jo, "nobleLevel");
        nobleStar = getInt(jo, "nobleStar");
        loverMJ = getInt(jo, "loverMJ");
        GGProxy = getInt(jo, "GGProxy");
        redStar = getInt(jo, "redStar");
    }

    @Override
    public String toString() {
        return "IdentityModel{" +
                "redStar=" + redStar +
                ", GGProxy=" + GGProxy +
                ", loverMJ=" + loverMJ +
                ", nobleStar=" + nobleStar + //贵族星级
                ", nobleLevel=" + nobleLevel + //贵族等级
                ", state=" + state + //冻结状态
                ", beautyMJ=" + beautyMJ +
                ", yellowVip=" + yellowVip +
                ", redDiamondLevel=" + redDiamondLevel +
                ", notableStar=" + notableStar +
                ", purpleStar=" + purpleStar +
                '}';
    }
}

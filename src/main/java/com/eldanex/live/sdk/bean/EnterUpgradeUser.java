/*
 * Value object for a level-up queue entry. The no-argument constructor keeps the defaults: empty
 * name, level 1, and -1 for both animType and iWeekMonthType. The other constructor sets all four.
 */
package com.eldanex.live.sdk.bean;

/**
 * 等级升级队列model对象
 */

public class EnterUpgradeUser {

    public String name = "";
    /**
     * 等级
     */
    public int level = 1;
    /**
     * 入场动画类型
     */
    public int animType = -1;
    /**
     * 周榜 ，月榜
     */
    public int iWeekMonthType = -1;

    public EnterUpgradeUser() {
        super();
    }

    public EnterUpgradeUser(String name, int level, int animType, int iWeekMonthType) {
        super();
        this.name = name;
        this.level = level;
        this.animType = animType;
        this.iWeekMonthType = iWeekMonthType;
    }

}

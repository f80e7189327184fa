package com.eldanex.guagua.bean;

import com.eldanex.guagua.room.bean.Gift;

import java.util.ArrayList;

/**
 * 
 * 礼物的分页
 * 
 */
public class GiftPage {
    /** 礼物布局页面分页多少 */
    public static final int NumberPerPage = 8;
    /** 礼物分页列表 */
    public static ArrayList<GiftPage> giftPageList = new ArrayList<GiftPage>();

    /** 总页数 */
    public int totlePage;
    /** 礼物组及其页数、页码 */
    public int group, groupPageSize, page;
    /** 当前页面的礼物 */
    public final ArrayList<Gift> giftList = new ArrayList<Gift>();
}

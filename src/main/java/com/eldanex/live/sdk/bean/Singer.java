package com.eldanex.live.sdk.bean;

/**
 * 歌手实体类
 */
public class Singer {

}

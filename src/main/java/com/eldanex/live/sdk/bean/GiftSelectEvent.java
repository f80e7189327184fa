/*
 * Event object carrying the selected Gift, set once through the constructor.
 */
package com.eldanex.live.sdk.bean;

/**
 *礼物发送那里初始化数据完成。监听这个eventbus
 */
public class GiftSelectEvent {
    public Gift selectedGift;

    public GiftSelectEvent(Gift selectedGift){
        super();
        this.selectedGift=selectedGift;

    }



}

package com.eldanex.live.sdk.room.event.local;

/** Asks the room to open recharge (GiftPanel's recharge button). */
public class RechargeEvent {
}

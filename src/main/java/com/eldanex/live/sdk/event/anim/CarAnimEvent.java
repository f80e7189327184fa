/*
 * Event carrying one SuperGiftInfo and nothing else.
 */
package com.eldanex.live.sdk.event.anim;

import com.eldanex.live.sdk.ui.supergift.SuperGiftInfo;

public class CarAnimEvent {
    public SuperGiftInfo giftInfo;
}

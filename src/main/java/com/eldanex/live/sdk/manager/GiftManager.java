/*
 * Holds the gift catalogue in a lazily created singleton and resolves a gift id to an entry in it.
 * setGifts and setQxiuGifts store two lists by reference. getGift2 looks an id up in the main list
 * and, if that fails, maps it through the second list by name.
 */
package com.eldanex.live.sdk.manager;

import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;

public class GiftManager {


    public static GiftManager getInstance() {
        return InstanceHolder.instance;
    }

    private GiftManager() {
    }

    private ArrayList<Gift> gifts;

    private ArrayList<Gift> qxiuGifts;

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    /** Asks the server for the gift list; the answer arrives as a GiftList event. */
    public void requestGifts() {
        new LiveApi().getGiftList();
    }

    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setQxiuGifts(ArrayList<Gift> gifts) {
        qxiuGifts = gifts;
    }

    /**
     * Returns null when the main list is unset or empty, without looking at the second list.
     * Otherwise a direct id match wins. Failing that, the last second-list entry with that id
     * supplies a name, which getGiftByName2 resolves against the main list, so null also results
     * when either lookup misses.
     */
    public Gift getGift2(String giftId) {

        if (gifts == null || gifts.isEmpty()) {
            return null;
        }
        for (Gift gift : gifts) {
            if (gift.giftId.equals(giftId)) {
                return gift;
            }
        }
        // 不在礼物列表中时，按 qxiu 礼物的名称查找
        Logger.info("GiftManager", "getGift(),no jufan gift");
        if (qxiuGifts == null || qxiuGifts.isEmpty()) {
            Logger.info("GiftManager", "getGift(),qxiuGifts == null || qxiuGifts.isEmpty()");
            return null;
        }
        Gift qxiuGift = null;
        for (Gift gift : qxiuGifts) {
            if (gift.giftId.equals(giftId)) {
                qxiuGift = gift;
            }
        }
        if (qxiuGift == null) {
            Logger.info("GiftManager", "getGift(),no qiqi gift");
            return null;
        } else {
            Logger.info("GiftManager", "getGift(),qxiuGift.name:" + qxiuGift.name);
            return getGiftByName2(qxiuGift.name);
        }

    }

    public Gift getGiftByName2(String giftName) {
        Logger.info("GiftManager", "getGiftByName(),giftName:" + giftName);
        if (gifts != null) {
            gifts.isEmpty();
        }
        Gift gift = null;
        assert gifts != null;
        for (Gift g : gifts) {
            // Keeps scanning after a hit, so with duplicate names the last match is returned.
            if (g.name.equals(giftName)) {
                gift = g;
            }
        }
        return gift;
    }

    /**
     * The holder class is only initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static class InstanceHolder {
        private final static GiftManager instance = new GiftManager();
    }
}

package com.umeng.newxp.controller;

/**
 * Stand-in for Umeng's discontinued "newxp" app-exchange SDK: the data source of one ad slot.
 * No ad network is served, so a slot holds no apps.
 */
public class ExchangeDataService {

    public final String slotId;

    public ExchangeDataService(String slotId) {
        this.slotId = slotId;
    }
}

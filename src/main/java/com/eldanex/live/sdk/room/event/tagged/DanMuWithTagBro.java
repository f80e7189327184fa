/*
 * Pairs a DanMuInfo with an int tag; both keep their defaults until assigned.
 */
package com.eldanex.live.sdk.room.event.tagged;

import com.eldanex.live.sdk.room.event.server.DanMuInfo;

public class DanMuWithTagBro {
    public DanMuInfo danMu;
    public int tag;
}

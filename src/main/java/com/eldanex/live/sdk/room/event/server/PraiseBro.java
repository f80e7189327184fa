/*
 * Wraps a list of DoLike entries, which is null until assigned.
 */
package com.eldanex.live.sdk.room.event.server;

import com.eldanex.live.sdk.room.protobuf.DoLike;

import java.util.List;

public class PraiseBro {
    public List<DoLike> likes;
}

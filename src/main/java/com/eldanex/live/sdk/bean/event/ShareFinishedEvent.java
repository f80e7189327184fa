package com.eldanex.live.sdk.bean.event;

/**
 * Posted shortly after a share request was handed to the share app.
 */
public class ShareFinishedEvent {
}

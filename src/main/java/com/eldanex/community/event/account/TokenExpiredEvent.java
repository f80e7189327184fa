package com.eldanex.community.event.account;

/**
 * Posted on the EventBus when the server answers 200300 (login token expired).
 */
public class TokenExpiredEvent {
}

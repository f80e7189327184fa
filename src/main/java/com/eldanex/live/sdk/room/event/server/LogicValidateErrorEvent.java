/*
 * An empty marker; with no fields, only its type reaches subscribers.
 */
package com.eldanex.live.sdk.room.event.server;

public class LogicValidateErrorEvent {
}

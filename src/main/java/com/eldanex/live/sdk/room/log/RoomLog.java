/*
 * Static helpers that pass room log messages to Logger only while Logger.enabled is set, prefixing
 * each with the caller's class and method; info writes at debug level.
 */
package com.eldanex.live.sdk.room.log;

import com.eldanex.live.lib.util.Logger;

public class RoomLog {
    public static void info(String tag, Class clazz, String methodName, String msg) {
        if(Logger.enabled) {
            Logger.debug(tag, formatMessage(clazz, methodName, msg));
        }
    }
    public static void error(String tag, Class clazz, String methodName, String msg, Throwable e) {
        if(Logger.enabled) {
            Logger.error(tag, formatMessage(clazz, methodName, msg), e);
        }
    }
    private static String formatMessage(Class clazz, String methodName, String msg) {
        String simpleName = clazz.getSimpleName();
        StringBuilder sb = new StringBuilder();
        // Builds "(SimpleName) method-->msg"; for example, class RoomLog, method "start" and msg
        // "ok" give "(RoomLog) start-->ok".
        sb.append("(").append(simpleName).append(")").append(" ").append(methodName).append("-->").append(msg);
        return sb.toString();
    }
}

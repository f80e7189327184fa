package com.eldanex.live.lib.net.http.utils;

/**
 * One request parameter of a web command (WebCmd.paramsList); nothing fills or reads its content yet.
 */
public class RequestParam {
}

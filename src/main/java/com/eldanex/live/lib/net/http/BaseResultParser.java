/*
 * Adds no members; it only puts an abstract type between ResultParser and BaseBean.
 */
package com.eldanex.live.lib.net.http;

public abstract class BaseResultParser extends ResultParser {
}

/*
 * Reuses the SDK's user balance bean unchanged under the community package.
 */
package com.eldanex.community.bean;

public class UserBalance extends com.eldanex.live.sdk.bean.UserBalance {

}

/*
 * Adds sender and receiver user objects, and the receiver's id and name as plain strings, to the
 * inherited gift-combo fields.
 */
package com.eldanex.live.sdk.bean;

/**
 * A gift combo shown in the KTV room: the community GiftShowBean plus the sender and receiver.
 */
public class GiftShowBean extends com.eldanex.community.bean.GiftShowBean {
	public RoomUserInfo mSendUser;
	public RoomUserInfo mReciverUser;
	public String receiveId;
	public String receiveUserName;
}

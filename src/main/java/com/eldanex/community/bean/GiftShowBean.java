/*
 * Holds one gift display event: sender, receiver name, gift images and the start, end and sent
 * counts. equals matches two events by userID and giftID alone, while isSame also requires the
 * same index. So two sends of one gift by one user are equal but not the same.
 */
package com.eldanex.community.bean;

public class GiftShowBean {
	public static final int TYPE_FAST = 100;
	public static final int TYPE_NORMAL = 101;
	
	/**
	 * Every new bean starts as TYPE_NORMAL; TYPE_FAST must be set explicitly.
	 */
	public int type = TYPE_NORMAL;
	
	public String userID;
	public String toUserName;
	public String userName;
	public String userHead;
	public int userLevel;//用户等级
	
	public String giftID;//gbid
	public String giftName;
	public String giftImage;//gif_url的地址
	public String gif_url1;
	public String gif_url2;
	public String gif_url3;
	public int giftEndNumber;
	public int giftStartNumber;
	public int giftSendNumber;
	public int index;
	public long giftTime;

	
	//入场的时间
	public long timeStart;
	
	
	public boolean equals(Object o) {
        if(o instanceof GiftShowBean ) {
            GiftShowBean other = (GiftShowBean) o;
            // Requires userID and giftID to be set on this bean; a null on this side throws
            // NullPointerException.
            return userID.equals(other.userID) && giftID.equals(other.giftID);
        }
        return super.equals(o);
    }
	
	public String toString() {
		return  "GiftShowBean{" +
				"userId='" + userID + '\'' +
				", giftId='" + giftID + '\'' +
				", index='" + index + '\'' +
				", userHead='" + userHead + '\'' +
				", giftImage='" + giftImage + '\'' +
				", giftSendNumber=" + giftSendNumber +
				", giftStartNumber=" + giftStartNumber +
				", giftEndNumber=" + giftEndNumber +
				", giftTime=" + giftTime +
				'}';
    }

	
	public boolean isSame(GiftShowBean gift) {
		if(gift == null) {
			return false;
		}
		
		if( giftID.equals(gift.giftID)  && userID.equals(gift.userID)  && index == gift.index) {
			return true;
		}
		return false;
	}
	
}

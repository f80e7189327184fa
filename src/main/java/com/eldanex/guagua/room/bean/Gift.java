/*
 * Serializable gift description: type, ids, display text, image sources, version, price, count,
 * unit and kind. toString prints all eighteen instance fields, so a new field added here must also
 * be added there to show up.
 */
package com.eldanex.guagua.room.bean;

import java.io.Serializable;

public class Gift implements Serializable{
	
    /**
     * Matches the giftType value 1 given in that field's comment.
     */
    public static final int PACKAGE_GIFT = 1;//背包礼物
    /**
     * A plain count; nothing in this class checks typeId against it.
     */
    public static final int TYPE_MAX_COUNT = 6;//礼物最大类型数

    private static final long serialVersionUID = 1L;

    public int typeId;
    public String typeName;

    public String greatGiftUrl; // 有url时，就用这个url作为礼物图片
    public String giftId;
    public String baseGoodId;
    public String name;
    public String giftDesc;
    public String giftViewSrc;
    public String giftSrc;
    public String giftVersion;
    public int isSuper;
    public int greateGiftAnimalEnable;
    public int giftNum;
    public int giftType = 0; // 0为普通礼物，1为背包礼物  ,2：为钻石礼物
    public int giftPrice;
    public String unit;
    public boolean isShowVideoArea;
    public String succ_tips;//兑换出来的礼物的赠送提示句

    /**
     * The order here differs from the declaration order; it starts with succ_tips and the ids.
     * Null strings print as null inside the quotes.
     */
    @Override
    public String toString() {
        return "Gift{" +
                "succ_tips='" + succ_tips + '\'' +
                ", giftId='" + giftId + '\'' +
                ", baseGoodId='" + baseGoodId + '\'' +
                ", typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", name='" + name + '\'' +
                ", giftPrice=" + giftPrice +
                ", giftDesc='" + giftDesc + '\'' +
                ", giftViewSrc='" + giftViewSrc + '\'' +
                ", greateGiftAnimalEnable=" + greateGiftAnimalEnable +
                ", giftVersion='" + giftVersion + '\'' +
                ", giftSrc='" + giftSrc + '\'' +
                ", greatGiftUrl='" + greatGiftUrl + '\'' +
                ", isSuper=" + isSuper +
                ", unit='" + unit + '\'' +
                ", giftType=" + giftType +
                ", giftNum=" + giftNum +
                ", isShowVideoArea=" + isShowVideoArea +
                '}';
    }
}

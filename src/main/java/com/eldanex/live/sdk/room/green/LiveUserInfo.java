/*
 * Holds one user's profile for the local chat database. Sentinel defaults (-1, "illegal", no
 * relation) mark fields that have not been filled yet. equals and hashCode depend on uid alone,
 * while the nullable id is the row key that getStringIDValue and DaoHelper's id queries read.
 * clone copies profile fields from a RoomUserInfo into this object without touching id or
 * isFriend.
 */
package com.eldanex.live.sdk.room.green;

import com.eldanex.live.sdk.bean.RoomUserInfo;

/**
 * 用户信息
 * 
 */
public class LiveUserInfo {
    public static final int BOY_SEX=1;
    public static final int GIRL_SEX=2;
    public static final int NO_RELATION=-1;
    public static final int COMMON_RELATION=1;
    public static final int FRIEND_RELATION=2;
    public static final int ILLEGAL_VALUE=-1;
    public static final String ILLEGAL_VALUE_S="illegal";

    /**
     * Boxed, so it may be null; it is left out of equals and hashCode.
     */
    public Long id;

    public long uid;
    public String userName = ILLEGAL_VALUE_S;
    public String smallHeadImg = ILLEGAL_VALUE_S;
    public int level = ILLEGAL_VALUE;
    public int isFriend = NO_RELATION;
    public int sex = ILLEGAL_VALUE;
    public int age = 0;
    public LiveUserInfo() {
    }

    public LiveUserInfo(Long id, long uid, String userName, String smallHeadImg,
            int level, int isFriend, int sex, int age) {
        this.id = id;
        this.uid = uid;
        this.userName = userName;
        this.smallHeadImg = smallHeadImg;
        this.level = level;
        this.isFriend = isFriend;
        this.sex = sex;
        this.age = age;
    }



    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int the same way Long.hashCode does, which matches equals
        // comparing only uid.
        return (int) (uid ^ (uid >>> 32));
    }

    // Equals方法通过UID来作为参数的比较值
    @Override
    public boolean equals(Object object) {
        if (object instanceof LiveUserInfo) {
            LiveUserInfo userInfo = (LiveUserInfo) object;
            return userInfo.uid == this.uid;
        } else {
            // Object.equals compares identity, and an object of another type cannot be this
            // instance, so this branch always returns false.
            return super.equals(object);
        }

       
    }


    public String getStringIDValue(){
        // Gives the text "null" when id is unset.
        return String.valueOf(getId());
    }

    /**
     * Overwrites this instance from a RoomUserInfo instead of making a copy. Gender 0 maps to
     * BOY_SEX and any other value to GIRL_SEX, so both gender 1 and gender 2 give sex 2.
     */
    public void clone(RoomUserInfo userInfo){
        this.uid = userInfo.uid;
        this.userName = userInfo.nickname;
        this.smallHeadImg = userInfo.headImgSmall;
        this.level = userInfo.level;
        this.age= userInfo.age;
        this.sex = (userInfo.gender ==0? BOY_SEX:GIRL_SEX);
    } 
    
    @Override
    public String toString() {
        return "LiveUserInfo{" + "uid=" + uid + ", userName='" + userName + '\'' + ", smallHeadImg='" + smallHeadImg
                + '\'' + ", level=" + level + ", isFriend=" + isFriend + ", sex=" + sex + ", age=" + age + '}';
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Two setId overloads exist, one taking a primitive long and one a Long; a call with a plain
     * long value resolves to this one.
     */
    public void setId(long id) {
        this.id = id;
    }
    public long getUid() {
        return this.uid;
    }
    public void setUid(long uid) {
        this.uid = uid;
    }
    public String getUserName() {
        return this.userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getSmallHeadImg() {
        return this.smallHeadImg;
    }
    public void setSmallHeadImg(String smallHeadImg) {
        this.smallHeadImg = smallHeadImg;
    }
    public int getLevel() {
        return this.level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public int getIsFriend() {
        return this.isFriend;
    }
    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }
    public int getSex() {
        return this.sex;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    public int getAge() {
        return this.age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public void setId(Long id) {
        this.id = id;
    }
}

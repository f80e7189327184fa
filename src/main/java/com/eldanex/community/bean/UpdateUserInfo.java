/*
 * Holds only whether a user info update succeeded, set at construction.
 */
package com.eldanex.community.bean;

/**
 * 更新用户信息bean
 */
public class UpdateUserInfo {

    public UpdateUserInfo(boolean isSuccess) {
        super();
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess;

}

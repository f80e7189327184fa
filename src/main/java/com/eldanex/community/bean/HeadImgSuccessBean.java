/*
 * Carries a single success flag, set once by the constructor.
 */
package com.eldanex.community.bean;

/**
 * 头像上传成功事件
 */
public class HeadImgSuccessBean {

    public boolean isSuccess = false;

    public HeadImgSuccessBean(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

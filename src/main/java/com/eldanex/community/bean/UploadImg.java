/*
 * Bundles what an image upload needs: the user, file path, upload type and result callback.
 */
package com.eldanex.community.bean;

import com.eldanex.community.utils.UserImageUploader;

public class UploadImg {
    public long userId;
    public String filePath;
    public String uploadType;
    public UserImageUploader.UploadCallback callback;
}

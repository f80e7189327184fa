/*
 * Runs a pick, crop and upload chain with no layout of its own. onCreate opens the picker. Result
 * 101 starts a square crop into PHOTO_DIR/head.jpg and keeps the activity open for it. Result 103
 * uploads that file with this activity as callback. Any other outcome, or a crop that fails to
 * start, ends the screen.
 */
package com.eldanex.community.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.community.bean.UploadImg;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.utils.ImageUtils;
import com.eldanex.community.utils.UserImageUploader;

import java.io.File;
import java.io.IOException;

/**
 * Changes the user's head image: picks a picture from the album, crops it square and uploads it.
 * After the upload the user's info is requested again, so the screens showing it get the new image.
 */
public class HeadImgModifyActivity extends Activity implements UserImageUploader.UploadCallback {
    private static final String HEAD_FILE = "head.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens only on a fresh start; after recreation its result is still on its way.
        if (savedInstanceState == null) ImageUtils.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a picked picture (101) goes to the crop, the crop's answer (103) goes to the
        // upload, and a cancel at either step reaches finish().
        if (resultCode == RESULT_OK && requestCode == 101) {
            try {
                // The crop uses a 1 by 1 aspect with a 480 by 480 output; the return keeps the
                // activity alive to receive the crop result.
                ImageUtils.startCrop(this, data.getData(), 1, 1, 480, 480, ImageUtils.PHOTO_DIR, HEAD_FILE);
                return;
            } catch (IOException e) {
                // an unreadable picture ends the screen
            }
        } else if (resultCode == RESULT_OK && requestCode == 103) {
            UploadImg img = new UploadImg();
            img.userId = UserSession.getUserId();
            img.filePath = ImageUtils.PHOTO_DIR + File.separator + HEAD_FILE;
            img.uploadType = "headImg";
            img.callback = this;
            UserImageUploader.uploadUserImg2(img);
        }
        // Also reached once the upload has started; the upload carries on with this object as its
        // callback.
        finish();
    }

    @Override
    public void onResponse(String response) {
        // A null or empty response is treated as a failure, and the user info is not requested
        // again.
        if (response != null && !response.isEmpty()) new HomeRequest().getLiveUserInfo(UserSession.getUserId());
    }

    @Override
    public void onErrorCode(int errCode) {
    }
}

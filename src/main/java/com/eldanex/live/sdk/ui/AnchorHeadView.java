/*
 * Displays the anchor's head image through Fresco, cropped to fill the view.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The anchor's head image filling the room behind the controls until the video plays (the room
 * hides it on PlayStartEvent and shows it again when the stream is switched).
 */
public class AnchorHeadView extends SimpleDraweeView {

    public AnchorHeadView(Context context, String anchorHead) {
        super(context);
        // CENTER_CROP scales until both sides cover the view and trims the overflow, so the image
        // is not distorted and shows no empty bars.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        setImageURI(anchorHead);
    }
}

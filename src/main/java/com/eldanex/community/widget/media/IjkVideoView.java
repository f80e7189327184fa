/*
 * Adds nothing to VideoView; having its own type lets VideoPlayerHelper cast the layout's
 * R.id.video_view to it.
 */
package com.eldanex.community.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The launch advertisement's video surface (VideoPlayerHelper plays into it). */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

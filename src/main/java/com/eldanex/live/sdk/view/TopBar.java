/*
 * Room header bar that inflates its own layout and shows the room name, numeric room id, online
 * count and anchor avatar. Its setters write straight into the child views found in initViews.
 * Taps on the close and operation icons go to one optional TopBarListener, which is set with
 * setOnTopBarListener.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;

public class TopBar extends RelativeLayout implements View.OnClickListener {
    private SimpleDraweeView anchorHeadView;

    private TextView roomIdView;

    private TextView roomNameView;
    private TextView onlineCountView;
    public ImageView operationView;

    public TopBar(Context context) {
        super(context);
        initViews();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout's views as children of this
        // RelativeLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.tob_bar_layout, this, true);
        anchorHeadView = (SimpleDraweeView) findViewById(R.id.anchor_head_sv);
        roomNameView = (TextView) findViewById(R.id.room_name_tv);
        roomIdView = (TextView) findViewById(R.id.room_id);
        ImageView closeView = (ImageView) findViewById(R.id.close_im);
        onlineCountView = (TextView) findViewById(R.id.online_count);
        operationView = (ImageView) findViewById(R.id.operation_im);
        // Both icons share this view as their click listener, and onClick tells them apart by id.
        closeView.setOnClickListener(this);
        operationView.setOnClickListener(this);
    }

    public void setHouser_head_sv(String url) {
        AppUtils.loadImage(getContext(), anchorHeadView, url);
    }

    @SuppressLint("")
    public void setRoomInfo(String roomName, long roomId, String anchorHeadUrl) {
        Log.i("", "----------roomId--------------------" + roomId);
        roomNameView.setText(roomName);
        // A null or empty URL skips the image loader and sets an empty URI on the view instead.
        if(TextUtils.isEmpty(anchorHeadUrl)){
            anchorHeadView.setImageURI("");
        }else{
            AppUtils.loadImage(getContext(), anchorHeadView, anchorHeadUrl);
        }
        // String concatenation turns the long id into its decimal text, e.g. 1024 becomes "1024".
        roomIdView.setText("" + roomId);
    }

    public void setRoomName(String name) {
        roomNameView.setText(name);
    }

    @SuppressLint("")
    public void setOnlineCount(int count) {
        // The count is turned into text first, because setText with a bare int would look up a
        // string resource with that id.
        onlineCountView.setText("" + count);
    }

    /**
     * Stays null until setOnTopBarListener is called, and while it is null, clicks on both icons
     * are ignored.
     */
    private TopBarListener listener;

    /**
     * Implemented by the host to react to the close and operation icons.
     */
    public interface TopBarListener {
        void onCloseClicked();

        void onOperationClicked();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_im) {
            if (listener != null) {
                listener.onCloseClicked();
            }

        } else if (id == R.id.operation_im) {
            if (listener != null) {
                listener.onOperationClicked();
            }

        }
    }

    public void setOnTopBarListener(TopBarListener l) {
        this.listener = l;
    }
}

/*
 * RecyclerView adapter for the users shown in an audio room list, with one head image per entry.
 * Each holder stores its user as the root view's tag so a click can find it. Empty entries (null
 * or uid 0) show the default header and answer a click with a toast. Occupied entries open the
 * host room activity's float window for that uid. setActivity must have been given a
 * BaseRoomActivity before any occupied entry is clicked.
 */
package com.eldanex.guagua.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.utils.ToastUtils;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.ui.room.BaseRoomActivity;

import java.util.ArrayList;

public class RoomUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list held by reference; a null list counts as empty.
     */
    private ArrayList<RoomUser> users;

    private BaseRoomActivity roomActivity;

    public RoomUserAdapter(Context context, ArrayList<RoomUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public RoomUserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_audio_room_user_item, parent, false);
        return new RoomUserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserViewHolder((RoomUserViewHolder) holder, position);
    }

    public void bindUserViewHolder(RoomUserViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    public void setActivity(Activity baseActivity){
        // The cast throws unless the activity is a BaseRoomActivity.
        roomActivity = (BaseRoomActivity) baseActivity;
    }

    public class RoomUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rootView;
        private SimpleDraweeView headImage;
        private ImageView voiceIcon;

        public RoomUserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.li_img_user_head);
            voiceIcon = (ImageView)itemView.findViewById(R.id.head_voice_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(RoomUser user) {
            rootView.setTag(user);
            if (user != null) {
                if (user.uid != 0) {
                    if (user.m_wPhotoNum == 0) {
                        headImage.setImageURI(Uri.parse("asset:///head/" + "10000.png"));
                    } else {
                        headImage.setImageURI(Uri.parse("asset:///head/" + (int) user.m_wPhotoNum + ".png"));
                    }
                } else {
                    headImage.setImageResource(R.drawable.anchor_header_default);
                }
            } else {
                headImage.setImageResource(R.drawable.anchor_header_default);
            }
            // The current user's own entry shows the voice icon regardless of speaking state;
            // other users show it only while isSpeaking is set.
            if (user != null && user.uid == UserSession.getCurrentUser().guagua_id){
                voiceIcon.setVisibility(View.VISIBLE);
            }else {
                if (user != null && user.isSpeaking){
                    voiceIcon.setVisibility(View.VISIBLE);
                }else {
                    voiceIcon.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View v) {
            RoomUser user = (RoomUser) v.getTag();
            // An empty entry only gets a toast saying it has no user, and no float window opens.
            if (user == null || user.uid == 0) {
                ToastUtils.showToast(context,"该麦暂无用户");
                return;
            }
            roomActivity.showFloatWindow(user.uid, false, false);
        }
    }
}

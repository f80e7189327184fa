/*
 * Shows users as plain text rows and forwards taps to an AttentionAnchorListener as follow or
 * unfollow requests. The adapter never changes follow state itself: the listener makes the request
 * and then calls updateFollowState, which edits the beans and redraws.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.sdk.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of users (name and level); a tap asks the listener to toggle following that user.
 */
public class AnchorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount works before setAnchorList. setAnchorList keeps the caller's
     * list itself, not a copy, so later edits by either side are shared.
     */
    private List<UserBean> anchors = new ArrayList<UserBean>();
    private AttentionAnchorListener listener;

    public AnchorAdapter(Context context) {
        this.context = context;
    }

    public void setAttentionAnchorListener(AttentionAnchorListener listener) {
        this.listener = listener;
    }

    public void setAnchorList(List<UserBean> anchors) {
        this.anchors = anchors;
        notifyDataSetChanged();
    }

    /** Shows a follow or unfollow of the user uid. */
    public void updateFollowState(long uid, boolean isFollow) {
        // Every bean with a matching id is changed, so duplicate rows stay in step; the whole list
        // is redrawn even when no id matched.
        for (UserBean user : anchors) {
            if (user.id == uid) user.isFollow = isFollow;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare TextView; the anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserBean user = anchors.get(position);
        ((TextView) holder.itemView).setText(user.name + "  Lv" + user.level);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the requested new state, the opposite of the current one: for a
                    // followed user (isFollow true) it sends false, meaning unfollow. With no
                    // listener set, a tap does nothing.
                    listener.onAttentionAnchorChecked(!user.isFollow, user.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return anchors.size();
    }
}

/*
 * Lists users from ClosedListBean data, showing each user's id, name and avatar and an unclose
 * button. Rows are inflated into UnclosedUserViewHolder and filled from a private list that starts
 * empty and is refilled by setData. A tap on a row's unclose button calls
 * OnUnclosureListener.onUnclose with that row's DataBean and bound position, or does nothing if no
 * listener is set.
 */
package com.eldanex.live.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.bean.ClosedListBean;
import com.eldanex.live.sdk.R;
import com.eldanex.live.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UnclosedUserAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty, so the adapter shows no rows until setData is called.
     */
    private List<ClosedListBean.DataBean> unclosedUserList = new ArrayList<>();

    /**
     * The context is kept only for AppUtils.loadImage.
     */
    public UnclosedUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items in and redraws every row, which also rebinds each row's click listener with
     * its new position.
     */
    public void setData(List<ClosedListBean.DataBean> list) {
        unclosedUserList.clear();
        unclosedUserList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint({"RecyclerView", "SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserItem((UnclosedUserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public UnclosedUserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unclouser_user_list_item, parent, false);
        return new UnclosedUserViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one layout.
        return super.getItemViewType(position);
    }

    /**
     * The position given to onUnclose is the one from bind time. Since setData always refreshes
     * all rows, it matches the list as of the last setData.
     */
    @SuppressLint({"RecyclerView", "SetTextI18n"})
    public void bindUserItem(UnclosedUserViewHolder holder, final int position) {
        final ClosedListBean.DataBean data = unclosedUserList.get(position);
        // Adding "" turns the id into text for setText.
        holder.idText.setText(data.getUserId() + "");
        holder.nameText.setText(data.getUserName());
        // TextUtils.isEmpty treats null and empty alike, so no load is started for a user without
        // an avatar URL.
        if (!TextUtils.isEmpty(data.getUserHeadimg())) {
            AppUtils.loadImage(context, holder.headImage, data.getUserHeadimg());
        }
        // A new listener is created on each bind, capturing this row's bean and position.
        holder.unclosureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unclosureListener != null) {
                    unclosureListener.onUnclose(data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return unclosedUserList.size();
    }

    /**
     * Caches the avatar, name, id and unclose views of one row.
     */
    public class UnclosedUserViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView headImage;
        private TextView nameText;
        private TextView idText;
        private TextView unclosureText;

        public UnclosedUserViewHolder(View view) {
            super(view);
            headImage = (SimpleDraweeView) view.findViewById(R.id.user_head);
            nameText = (TextView) view.findViewById(R.id.user_name);
            idText = (TextView) view.findViewById(R.id.user_id);
            unclosureText = (TextView) view.findViewById(R.id.unclouse_tv);
        }

    }

    /**
     * Optional; the click handler checks it for null.
     */
    private OnUnclosureListener unclosureListener;

    public void setUnclosureListener(OnUnclosureListener unclosureListener) {
        this.unclosureListener = unclosureListener;
    }

    /**
     * Callback for the unclose button, with the row's user data and its position in the list.
     */
    public interface OnUnclosureListener {

        public void onUnclose(ClosedListBean.DataBean data, int position);
    }
}

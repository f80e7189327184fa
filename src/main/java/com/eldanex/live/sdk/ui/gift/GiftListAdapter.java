package com.eldanex.live.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.sdk.ResourceIds;
import com.eldanex.live.sdk.bean.Gift;

import java.util.List;

/**
 * a delegates to bindViewHolder, b to createViewHolder, and a() returns the list size.
 */
public class GiftListAdapter extends RecyclerView.a implements View.OnClickListener {
    private List<Gift> giftList;
    private OnGiftClickListener clickListener;

    @Override
    @SuppressLint("SetTextI18n")
    public void a(RecyclerView.t holder, int position) {
        bindViewHolder((GiftViewHolder) holder, position);
    }

    @Override
    public RecyclerView.t b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public int a() {
        return giftList.size();
    }

    /**
     * 构造函数
     *
     * @param giftList 礼物数据
     */
    public GiftListAdapter(Context context, List<Gift> giftList) {
        // The list is kept by reference, so changes the caller makes show up on the next bind. It
        // must not be null, since a() reads its size.
        this.giftList = giftList;
    }

    public GiftViewHolder createViewHolder(ViewGroup parent, int viewType) {
        GiftViewHolder holder = new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.ktv_gift_item_layout, parent, false));
        return holder;
    }

    @SuppressLint("SetTextI18n")
    public void bindViewHolder(GiftViewHolder holder, final int position) {

        Gift gift = giftList.get(position);
        // A null entry leaves the holder with whatever a previous bind set, including its tag and
        // click listener.
        if (gift != null) {
            holder.giftImage.setImageURI(Uri.parse(gift.giftSrc));
            holder.giftName.setText(gift.name);
            holder.giftPrice.setText(gift.giftPrice + "呱元");
            // The gift is stored as the tag so the one shared listener, this adapter, can tell
            // which item was tapped.
            holder.a_4.setTag(gift);
            holder.a_4.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        Gift gift = (Gift) view.getTag();
        if (gift == null) {
            return;
        }
        // clickListener must be set before any tap; views without a Gift tag are ignored.
        clickListener.onGiftClick(gift);
    }

    public void setOnClickGiftListener(OnGiftClickListener listener) {
        clickListener = listener;
    }

    public class GiftViewHolder extends RecyclerView.t {
        private RelativeLayout root;
        private SimpleDraweeView giftImage;
        private TextView giftName;
        private TextView giftPrice;

        public GiftViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(ResourceIds.IdRes.root);
            giftImage = (SimpleDraweeView) itemView.findViewById(ResourceIds.IdRes.gift_img);
            giftName = (TextView) itemView.findViewById(ResourceIds.IdRes.gift_name);
            giftPrice = (TextView) itemView.findViewById(ResourceIds.IdRes.gift_money);

        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(Gift gift);
    }
}

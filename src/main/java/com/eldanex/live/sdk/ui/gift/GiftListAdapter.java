/*
 * Shows gifts in a RecyclerView, one inflated row per Gift with its image, name and price, and
 * reports a tapped gift to one registered listener. Binding stores each Gift as the row view's tag
 * and sets this adapter as the row's click handler, so onClick reads the gift back from the tag
 * instead of tracking positions.
 */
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
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.Gift;

import java.util.List;

/**
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> implements View.OnClickListener {
    /**
     * Held by reference, so changes the caller makes to this list show up only after the caller
     * notifies the adapter; it must not be null, and an empty list gives no rows.
     */
    private List<Gift> giftList;
    private OnGiftClickListener clickListener;

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    /**
     * 构造函数
     *
     * @param giftList 礼物数据
     */
    public GiftListAdapter(Context context, List<Gift> giftList) {
        this.giftList = giftList;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GiftViewHolder holder = new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_gift_item_layout, parent, false));
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(GiftViewHolder holder, final int position) {

        Gift gift = giftList.get(position);
        // A null entry is skipped, so its row keeps whatever the reused holder last showed,
        // including that row's old tag.
        if (gift != null) {
            holder.giftImage.setImageURI(Uri.parse(gift.giftSrc));
            holder.giftName.setText(gift.name);
            holder.giftPrice.setText(gift.giftPrice + "呱元");
            // onClick finds the gift through this tag, so each rebind overwrites it with the gift
            // for the row's new position.
            holder.itemView.setTag(gift);
            // Every row shares this adapter as its click listener.
            holder.itemView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // Reads back the Gift stored in onBindViewHolder; a view without one stops here.
        Gift gift = (Gift) view.getTag();
        if (gift == null) {
            return;
        }
        // setOnClickGiftListener must have been called before any row is tapped.
        clickListener.onGiftClick(gift);
    }

    public void setOnClickGiftListener(OnGiftClickListener listener) {
        clickListener = listener;
    }

    /**
     * Looks up the row's child views once at inflation, so binding only sets their content.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private SimpleDraweeView giftImage;
        private TextView giftName;
        private TextView giftPrice;

        public GiftViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            giftImage = (SimpleDraweeView) itemView.findViewById(R.id.gift_img);
            giftName = (TextView) itemView.findViewById(R.id.gift_name);
            giftPrice = (TextView) itemView.findViewById(R.id.gift_money);

        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(Gift gift);
    }
}

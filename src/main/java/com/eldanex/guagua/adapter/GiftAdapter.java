/*
 * Displays gifts and tracks which one is chosen. Each holder owns one click listener that records
 * the tapped gift in GiftDialog.selectedGift and then forwards it to the callback given to
 * setOnGiftClickCallBack. The highlight lives in static state shared by all instances:
 * selectedBackground, loaded by the constructor, and selectedHolder, the one holder whose
 * chooseIcon currently shows that background. setSelectedItem moves the highlight to the holder
 * tagged on a view, and bindGift reapplies it when a row's gift id matches the dialog's selected
 * gift.
 */
package com.eldanex.guagua.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.guagua.room.bean.Gift;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.ui.NoDiskCacheDraweeView;

import java.util.ArrayList;

/**
 * 礼物Adapter
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    private ArrayList<Gift> gifts;
    /**
     * Static, so each new adapter replaces it. The static setSelectedItem reads it without needing
     * an adapter instance.
     */
    public static Drawable selectedBackground;
    /**
     * At most one holder is highlighted, because setSelectedItem clears the previous one before
     * storing the new one.
     */
    public static GiftViewHolder selectedHolder;
    private OnGiftClickListener clickListener;
    private Context context;
    /**
     * Set together with the list in setGifts. It picks the name text color when a row is bound.
     */
    private boolean voiceMode;

     public class GiftViewHolder extends RecyclerView.ViewHolder {
        public NoDiskCacheDraweeView giftImage;
        public View itemView;
        public View background;
        public ImageView chooseIcon;
        public TextView priceText;
        public TextView nameText;

        public GiftClickListener clickListener;

        public GiftViewHolder(View layout) {
            super(layout);
            itemView = layout;
            // The tag lets the static setSelectedItem get from a View back to its holder.
            itemView.setTag(this);
            giftImage = (NoDiskCacheDraweeView) layout.findViewById(R.id.gift_image);
            nameText = (TextView) layout.findViewById(R.id.txtName);
            priceText = (TextView) layout.findViewById(R.id.txtPrice);
            background = layout.findViewById(R.id.gift_backgroud);
            chooseIcon = (ImageView) layout.findViewById(R.id.gift_img_choose);
            // One listener per holder, reused across binds; bindGift only replaces the gift it
            // points to.
            clickListener = new GiftClickListener();
            layout.setOnClickListener(clickListener);
        }

        public void bindGift( Gift gift ) {
            if (gift == null) return;
            giftImage.setImageURI(gift.giftViewSrc);
            nameText.setText(gift.name);
            // The price is followed by a fixed unit suffix, so a price of 100 shows as 100
            // followed by that suffix.
            priceText.setText(gift.giftPrice + "呱元");
            if (voiceMode) {
                nameText.setTextColor(context.getResources().getColor(R.color.voice_text));
            } else {
                nameText.setTextColor(context.getResources().getColor(R.color.room_edit_text));
            }

            clickListener.gift = gift;
            // Matching uses giftId, so a rebound row keeps its highlight even when its Gift is a
            // different object with the same id. A non-matching row has its chooseIcon background
            // cleared, which removes a highlight left over from recycling. selectedHolder is not
            // changed here.
            if (GiftDialog.selectedGift != null && GiftDialog.selectedGift.giftId == gift.giftId) {
                setSelectedItem(itemView);
            } else {
                chooseIcon.setBackgroundColor(0);
            }
        }
    }

    public interface OnGiftClickListener {
        public void onGiftClick(Gift gift, View itemView);
    }

    private class GiftClickListener implements View.OnClickListener {
        private Gift gift;
        @Override
        public void onClick(View view) {
            // The selection is recorded before the callback runs, so the callback already sees the
            // new GiftDialog.selectedGift. This listener does not move the highlight; only
            // setSelectedItem or a rebind does that.
            GiftDialog.selectedGift = gift;
            if (clickListener != null) {
                clickListener.onGiftClick(gift, view);
            }
        }
    }

    public GiftAdapter(Context context) {
        this.context = context;
        // Loaded again on every construction and stored in the static field shared with every
        // other instance.
        selectedBackground = AppUtils.loadRawDrawable(R.drawable.room_gift_choose_item, context);
    }

    public void setGifts(ArrayList<Gift> gifts, boolean voiceMode) {
        this.gifts = gifts;
        this.voiceMode = voiceMode;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        if (gifts == null) return 0;
        return gifts.size();
    }

    public GiftViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gift_show_layout_view, viewGroup, false);
        return new GiftViewHolder(view);
    }

    public void onBindViewHolder(GiftViewHolder holder, int i) {
        // getItemCount returns 0 while gifts is null, so this runs only after setGifts has
        // supplied a list.
        Gift gift = gifts.get(i);
        holder.bindGift(gift);
    }

    @SuppressLint("NewApi")
    public static void setSelectedItem(View view) {
        // A view without a tag gives null, which only clears the old highlight and leaves nothing
        // selected. A view tagged with another type would fail the cast.
        GiftViewHolder holder = (GiftViewHolder) view.getTag();
        if (selectedHolder != null) {
            // A color of 0 is fully transparent, which removes the highlight from the previously
            // chosen holder.
            selectedHolder.chooseIcon.setBackgroundColor(0);
        }
        if(holder != null) {
            holder.chooseIcon.setBackgroundDrawable(selectedBackground);
        }
        selectedHolder = holder;
    }

    public void setOnGiftClickCallBack(OnGiftClickListener callBack) {
        clickListener = callBack;
    }
}

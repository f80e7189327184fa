/*
 * Lists recharge options like the plain recharge list, but each row also shows a gift image and
 * how many of that gift the coin amount would buy. Binding computes the count, loads the gift
 * image from its URL, and stores the item as the tag of the price text. The per-holder click
 * handler reads that tag and forwards the item to the listener.
 */
package com.eldanex.community.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.RechargeImgGradient;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;

public class RechargeImgGradientAdapter extends RecyclerView.Adapter<RechargeImgGradientAdapter.RechargeImgViewHolder> {

    /**
     * Must not be null; it is read without checks.
     */
    private ArrayList<RechargeImgGradient> gradients;
    public RechargeImgGradientAdapter(ArrayList<RechargeImgGradient> gradients){
        this.gradients = gradients;
    }

    /**
     * May stay null; taps are then ignored.
     */
    private OnRechargeImgItemListener listener;

    public void setOnRechargeItemListener(OnRechargeImgItemListener listener){
        this.listener = listener;
    }

    @Override
    public RechargeImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_recharge_img_gradient_item, parent, false);
        RechargeImgViewHolder viewHolder = new RechargeImgViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RechargeImgViewHolder holder, int position) {
        RechargeImgGradient gradient = gradients.get(position);
        holder.coinText.setText(gradient.platCoin+ "呱元");
        holder.moneyText.setText("￥" + gradient.money);
        Logger.log("lin","总的价格是:"+gradient.money+" 礼物的价格是:"+gradient.giftMoney);
        // Divides coins by one gift's price and casts to int, dropping any fraction: 650 coins at
        // 100 per gift shows 6.
        int count = (int) (gradient.platCoin/gradient.giftMoney);
        holder.giftCountText.setText("相当于"+count+"个"+gradient.giftName);
        // The gift URL must be non-null, since Uri.parse rejects null.
        holder.giftImage.setImageURI(Uri.parse(gradient.giftImgUrl));
        // onClick reads this tag; it is rewritten on every bind, so recycled holders report their
        // current item.
        holder.moneyText.setTag(gradient);
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    public class RechargeImgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private SimpleDraweeView giftImage;
        private TextView coinText;
        private TextView giftCountText;
        private TextView moneyText;
        public RechargeImgViewHolder(View itemView) {
            super(itemView);
            giftImage = (SimpleDraweeView) itemView.findViewById(R.id.gift_img);
            coinText = (TextView) itemView.findViewById(R.id.tv_guagua_money);
            giftCountText = (TextView) itemView.findViewById(R.id.tv_gift_number_desc);
            moneyText = (TextView) itemView.findViewById(R.id.tv_recharge_item_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Does nothing until a bind has set the tag, or while no listener is registered.
            if (moneyText != null && moneyText.getTag() != null){
                if (listener != null){
                    RechargeImgGradient gradient = (RechargeImgGradient) moneyText.getTag();
                    listener.onItemClick(gradient);
                }
            }
        }
    }

    public interface OnRechargeImgItemListener{
        void onItemClick(RechargeImgGradient gradient);
    }
}

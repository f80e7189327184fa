/*
 * Lists recharge options, each row showing a coin amount and a price taken from a
 * RechargeGradient, and reports taps to an OnRechargeItemListener. The bound item is stored as the
 * tag of the price text. The row's click handler, attached once per holder, reads that tag back
 * and passes the item to the listener if one is set.
 */
package com.eldanex.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.RechargeGradient;

import java.util.ArrayList;

public class RechargeGradientAdapter extends RecyclerView.Adapter<RechargeGradientAdapter.GradientViewHolder> {

    /**
     * Read with no null check, so the list must not be null when counting or binding.
     */
    private ArrayList<RechargeGradient> gradients;
    public RechargeGradientAdapter(ArrayList<RechargeGradient> gradients){
        this.gradients = gradients;
    }

    /**
     * May stay null; taps are then ignored.
     */
    private OnRechargeItemListener listener;

    public void setOnRechargeItemListener(OnRechargeItemListener listener){
        this.listener = listener;
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_recharge_gradient_item, parent, false);
        GradientViewHolder viewHolder = new GradientViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        RechargeGradient gradient = gradients.get(position);
        holder.beanText.setText(gradient.platCoin+ "呱元");
        holder.moneyText.setText("￥" + gradient.money);
        // Rewritten on every bind, so a recycled holder always reports its current item.
        holder.moneyText.setTag(gradient);
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private View rootView;
        private TextView beanText;
        private TextView moneyText;
        public GradientViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            beanText = (TextView) itemView.findViewById(R.id.tv_recharge_item_bean);
            moneyText = (TextView) itemView.findViewById(R.id.tv_recharge_item_money);
            // Attached once per holder, because the handler looks the item up from the tag instead
            // of a captured position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap before any bind, or with no listener set, does nothing.
            if (moneyText != null && moneyText.getTag() != null){
                if (listener != null){
                    RechargeGradient gradient = (RechargeGradient) moneyText.getTag();
                    listener.onItemClick(gradient);
                }
            }
        }
    }

    public interface OnRechargeItemListener{
        void onItemClick(RechargeGradient gradient);
    }
}

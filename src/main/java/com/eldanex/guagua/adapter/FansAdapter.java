/*
 * Shows a ranked list of fans, one row per Fans entry, each with a name, a numeric amount, an
 * avatar loaded from app assets and a rank marker. setList swaps in the whole list and triggers a
 * full rebind, and getItemCount treats a list that has not been set yet as empty. onBindViewHolder
 * reads the list by position, so list order is rank order. Positions 0 to 2 get a numbered medal
 * image and a head decoration drawable, and every later position shows its 1-based number as text
 * instead.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.guagua.bean.Fans;

import java.util.ArrayList;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {

    /**
     * Held by reference, not copied, so changes made to it elsewhere appear only after setList or
     * another notify call.
     */
    private ArrayList<Fans> fansList;
    private Context context;

    public FansAdapter(Context context) {
        this.context = context;
    }

    public void setList( ArrayList<Fans> list ) {
        this.fansList = list;
        notifyDataSetChanged();
    }

    public FansViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so the RecyclerView does not apply the layout_*
        // attributes of the row's root view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.gg_room_fans_item, null);
        FansViewHolder viewHolder = new FansViewHolder(itemView);
        return viewHolder;
    }

    public void onBindViewHolder(FansViewHolder fansViewHolder, int i) {
        // A null entry leaves the name, amount and avatar from the recycled row in place, but the
        // rank part below is still reset for this position.
        Fans fans = fansList.get(i);
        if (fans != null) {
            fansViewHolder.nameText.setText(fans.getFans_name());
            fansViewHolder.ggbiText.setText(String.valueOf(fans.getFans_ggbi()));
            // A head id above zero selects the asset file head/<id>.png, so id 12 loads
            // head/12.png. Zero or a negative id falls back to head/10000.png.
            if (fans.getFans_headId() > 0) {
                fansViewHolder.avatarImage.setImageURI(Uri.parse("asset:///head/" +
                        fans.getFans_headId() + ".png"));
            } else {
                fansViewHolder.avatarImage.setImageURI(Uri.parse("asset:///head/10000.png"));
            }
        }

        // Every branch sets the visibility of rankIcon, indexText and goldIcon, so a recycled row
        // from the top three does not keep its medal when it is reused lower down, and a lower row
        // does not keep its number text.
        switch (i) {
            case 0:
                fansViewHolder.rankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.number_one));
                fansViewHolder.indexText.setVisibility(View.GONE);
                fansViewHolder.rankIcon.setVisibility(View.VISIBLE);
                fansViewHolder.goldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.gold_head));
                fansViewHolder.goldIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                fansViewHolder.rankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.number_two));
                fansViewHolder.indexText.setVisibility(View.GONE);
                fansViewHolder.rankIcon.setVisibility(View.VISIBLE);
                fansViewHolder.goldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.silver_head));
                fansViewHolder.goldIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                fansViewHolder.rankIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.number_three));
                fansViewHolder.indexText.setVisibility(View.GONE);
                fansViewHolder.rankIcon.setVisibility(View.VISIBLE);
                fansViewHolder.goldIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.copper_head));
                fansViewHolder.goldIcon.setVisibility(View.VISIBLE);
                break;
            default:
                fansViewHolder.rankIcon.setVisibility(View.GONE);
                // Shows the position plus one, so position 3 reads 4.
                fansViewHolder.indexText.setText(String.valueOf(i+1));
                fansViewHolder.indexText.setVisibility(View.VISIBLE);
                fansViewHolder.goldIcon.setImageDrawable(null);
                fansViewHolder.goldIcon.setVisibility(View.GONE);
                break;
        }
    }

    public int getItemCount() {
        // Returns 0 before setList is called, so onBindViewHolder is never reached with a null
        // list.
        if (fansList == null) return 0;

        return fansList.size();
    }

    class FansViewHolder extends RecyclerView.ViewHolder {

        TextView indexText;
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView ggbiText;
        TextView ggbiLabel;
        ImageView goldIcon;
        ImageView rankIcon;

        public FansViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.fans_index);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.userFaceImage);
            nameText = (TextView) itemView.findViewById(R.id.fans_name);
            ggbiLabel = (TextView) itemView.findViewById(R.id.txt_fans_ggbi);
            ggbiText = (TextView) itemView.findViewById(R.id.fans_ggbi);
            goldIcon = (ImageView) itemView.findViewById(R.id.gold_head);
            rankIcon = (ImageView) itemView.findViewById(R.id.fans_index_iv);
        }
    }
}

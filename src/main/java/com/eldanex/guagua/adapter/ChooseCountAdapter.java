/*
 * List adapter for choosing among gift items, where each row shows the item's icon as the radio
 * button drawable, its price and its name. The single row at selectedIndex is drawn checked with
 * black text, and the others are unchecked and grey. setSelectedIndex moves the selection and
 * redraws the list.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.ListBaseAdapter;

public class ChooseCountAdapter extends ListBaseAdapter<GiftDialog.GiftItem> {

    /**
     * Position of the checked row; defaults to the first.
     */
    public int selectedIndex = 0;
    public ChooseCountAdapter(Context context) {
        super(context);
    }
    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Logger.log("ChooseCountAdapter","ChooseCountAdapter getView position:"+i);
        CountViewHolder countViewHolder = null;
        // A row is inflated only when nothing is recycled, and its views are cached in a
        // CountViewHolder set as the tag for later reuse.
        if (convertView == null) {
            countViewHolder = new CountViewHolder();
            convertView = View.inflate(context, R.layout.gg_choose_count_item, null);
            countViewHolder.countText = (TextView) convertView.findViewById(R.id.txtCount);
            countViewHolder.nameText = (TextView) convertView.findViewById(R.id.count_name);
            countViewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.count_img);
            convertView.setTag(countViewHolder);
        }else {
            countViewHolder = (CountViewHolder)convertView.getTag();
        }
        GiftDialog.GiftItem giftItem = items.get(i);
        countViewHolder.radioButton.setButtonDrawable(giftItem.icon);
        countViewHolder.countText.setText(giftItem.price);
        countViewHolder.nameText.setText(giftItem.name);
        // Checked state and colors are set on every bind because a recycled row still carries the
        // previous item's state.
        if (i==selectedIndex){
            countViewHolder.radioButton.setChecked(true);
            countViewHolder.countText.setTextColor(0xFF000000);
            countViewHolder.nameText.setTextColor(0xFF000000);
        }else {
            countViewHolder.radioButton.setChecked(false);
            countViewHolder.countText.setTextColor(0xFF999999);
            countViewHolder.nameText.setTextColor(0xFF999999);
        }
        return convertView;
    }

    class CountViewHolder {
        TextView countText;
        TextView nameText;
        RadioButton radioButton;
    }
}

/*
 * List adapter that shows each room user's name in a recycled row, caching the name view in a
 * holder stored as the row's tag.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.ListBaseAdapter;

public class ChooseUserAdapter extends ListBaseAdapter<RoomUser> {

    public ChooseUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Logger.log("ChooseUserAdapter","ChooseCountAdapter getView position:"+i);
        UserViewHolder userViewHolder = null;
        // Inflates only when no row is recycled; otherwise the tagged holder is reused and its
        // text replaced.
        if (convertView == null) {
            userViewHolder = new UserViewHolder();
            convertView = View.inflate(context, R.layout.gg_choose_user_item, null);
            userViewHolder.nameText = (TextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(userViewHolder);
        }else {
            userViewHolder = (UserViewHolder)convertView.getTag();
        }
        RoomUser roomUser = items.get(i);
        userViewHolder.nameText.setText(roomUser.name);
        return convertView;
    }

    class UserViewHolder {
        TextView nameText;
    }
}

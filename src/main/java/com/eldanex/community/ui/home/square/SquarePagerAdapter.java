/*
 * Supplies pages to the followed-anchor pager: one page per anchor, then a final page that opens
 * the recommendation screen. instantiateItem inflates a fresh view for each position, fills in the
 * avatar, name and level, and stores the anchor as the tag on the clickable root view. onClick
 * reads that tag to report the room entry, with the anchor's list position, and then enters the
 * room. Each page view is also the key returned from instantiateItem, so isViewFromObject compares
 * identity and destroyItem removes that view directly.
 */
package com.eldanex.community.ui.home.square;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.HomeAnchor;
import com.eldanex.community.ui.home.RecommendActivity;
import com.eldanex.community.utils.RoomEnterHelper;
import com.eldanex.community.utils.EventReporter;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.ui.LevelLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SquarePagerAdapter extends PagerAdapter implements View.OnClickListener {
	private List<HomeAnchor> anchors;
	protected EventReporter statsReporter = new EventReporter();

	public SquarePagerAdapter(List<HomeAnchor> anchors) {
		super();
		this.anchors = anchors;
	}

	@Override
	public int getCount() {
		// A null list still yields one page, the trailing item. For example, three anchors give
		// four pages: positions 0 to 2 are anchors and position 3 is the last item.
		return anchors==null?1:anchors.size()+1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		// The final position is always the trailing item, so anchors.get never receives an index
		// equal to the list size.
		if(position==getCount()-1){
			v = View.inflate(container.getContext(), R.layout.li_layout_square_coverflow_last_item, null);
			v.findViewById(R.id.root_square_last_item).setOnClickListener(this);
		} else {
			v = View.inflate(container.getContext(), R.layout.li_layout_square_coverflow_item, null);
			HomeAnchor anchor = anchors.get(position);
			SimpleDraweeView imageView = (SimpleDraweeView)v.findViewById(R.id.sdv_header);
			// An empty image URL leaves the drawee's default image in place.
			if(!TextUtils.isEmpty(anchor.bigHeadImg)){
				imageView.setImageURI(Uri.parse(anchor.bigHeadImg));
			}
			TextView tvName = (TextView)v.findViewById(R.id.tv_name);
			// An empty user name is replaced with a fixed display name.
			if(TextUtils.isEmpty(anchor.userName)){
				tvName.setText("范爷");
			}else {				
				tvName.setText(anchor.userName);
			}
			LevelLayout levelLayout = (LevelLayout)v.findViewById(R.id.ll_level);
			levelLayout.setLevel(anchor.level);
			// the anchor is kept as tag so the click handler knows which item was clicked
			View realItemView =  v.findViewById(R.id.root_square_item);
			realItemView.setTag(anchor);
			realItemView.setOnClickListener(this);
		}
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_square_item:
			HomeAnchor anchor = (HomeAnchor) v.getTag();
			if (null != anchor) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject = statsReporter.anchorToJson(anchor);
					// A listLocation of -1 is reported as 0; every other value is passed through
					// unchanged.
					jsonObject.put("listLocation", anchor.listLocation == -1 ? 0 : anchor.listLocation);
				}
				catch (JSONException e) {
					// Even on a JSON error the event is still reported below, with either the
					// empty object or the one anchorToJson already returned.
					Logger.error("SquarePagerAdapter", "jsonObject", e);
				}
				statsReporter.report("enterAttentionRoom", 1,
						jsonObject, null, 0);
				// The room is entered only after the stats event has been sent, using the anchor's
				// room, user and stream details.
				RoomEnterHelper.enterRoom(v.getContext(), anchor.roomId, anchor.uid, anchor.userName,
						anchor.midHeadImg, true, anchor.weight, anchor.playUrl, anchor.servers, anchor.roomServerAddress);
			}
			break;
		case R.id.root_square_last_item:
			// The stats event is reported before the recommendation screen opens.
			statsReporter.report("clickFocusButtonOfAttentionPage", 1, null, null, null, 2);
			Intent i = new Intent(v.getContext(), RecommendActivity.class);
			v.getContext().startActivity(i);
			break;
		default:
			break;
		}

	}
}

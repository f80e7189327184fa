package com.eldanex.community.ui.personal;

import android.os.Bundle;

import com.eldanex.community.R;
import com.eldanex.community.ui.LiveBaseFragmentActivity;

/**
 * Collected rooms: hosts VideoShowFragment, which pages through the server's collection list.
 */
public class CollectionRoomActivity extends LiveBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_room);
		setTitle("收藏的房间");
		showLeftButton(R.drawable.li_icon_arrow_left);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.collection_room_container, new VideoShowFragment()).commit();
		}
	}
}

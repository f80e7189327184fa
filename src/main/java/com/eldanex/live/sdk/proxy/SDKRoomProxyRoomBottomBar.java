/*
 * Removes one bar item before handing the lists to the base bottom bar when the SDK is disabled;
 * when it is enabled, both lists pass through unchanged.
 */
package com.eldanex.live.sdk.proxy;

import android.content.Context;
import android.util.AttributeSet;

import com.eldanex.live.sdk.LiveSdk;
import com.eldanex.live.sdk.ui.RoomBottomBar;

import java.util.ArrayList;

public class SDKRoomProxyRoomBottomBar extends RoomBottomBar {
	public SDKRoomProxyRoomBottomBar(Context context, AttributeSet arg1) {
		super(context, arg1);
		
	}
	
	@Override
	public void setBarItems(ArrayList<BarItem> allBottomBarItems,ArrayList<BarItem> bottomPopuBarItems) {
		if(LiveSdk.getInstance().isEnabled()) {
			super.setBarItems(allBottomBarItems, bottomPopuBarItems);
		}else {
			// ArrayList.remove matches through BarItem's equals and changes the caller's lists in
			// place, so the caller sees the item removed as well.
			BarItem item = new BarItem(3, 0);
			allBottomBarItems.remove(item);
			bottomPopuBarItems.remove(item);
			super.setBarItems(allBottomBarItems, bottomPopuBarItems);
		}
	}
}

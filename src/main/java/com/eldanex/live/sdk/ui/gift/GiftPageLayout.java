/*
 * Shows one page of the gift grid: a four-column RecyclerView of Gift items, filled by
 * GiftListAdapter and inflated into this FrameLayout. When built with a GiftDialog, a gift click
 * is checked for network, recipient, self-gifting and balance before one of two room events is
 * posted. When built with only a Context, a click just posts a GiftSelectEvent. setParam must run
 * before clicks can arrive, because it creates the adapter and registers this view as its
 * listener.
 */
package com.eldanex.live.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.GiftSelectEvent;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.RoomUpdates;

import java.util.List;

@SuppressLint("ViewConstructor")
public class GiftPageLayout extends FrameLayout implements GiftListAdapter.OnGiftClickListener {

	private Context context;
	private RecyclerView pageRecycler;
	private GiftListAdapter giftAdapter;
	private final String tag = "KTVGiftPageLayout";
	/**
	 * Null when the Context constructor is used; onGiftClick uses this to choose between the two
	 * click paths.
	 */
	private GiftDialog parentDialog;

	public GiftPageLayout(GiftDialog parentDialog) {
		super(parentDialog.getContext());
		this.parentDialog = parentDialog;
		init(parentDialog.getContext());
	}

	/** A page of the video room's GiftPanel: a click selects the gift (GiftSelectEvent). */
	public GiftPageLayout(Context context) {
		super(context);
		init(context);
	}

	public void setGifts(List<Gift> pageItems, int page) {
		setParam(pageItems);
	}

	public void setItemSelected(int index, boolean selected) {
		// findViewByPosition returns null for positions that are not laid out, so items off screen
		// are skipped.
		View item = pageRecycler.getLayoutManager().findViewByPosition(index);
		if (item != null) {
			item.setSelected(selected);
		}
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.li_layout_gift_page, this);
		pageRecycler = (RecyclerView) layout.findViewById(R.id.rv_gift_page);

	}

	/** 设置页面礼物数据信息
	 * @param pageItems
	 */
	public void setParam(List<Gift> pageItems) {
		// The adapter is created once; a later call reuses it together with its first item list
		// and only reattaches the listener and the grid.
		if (giftAdapter == null) {
			giftAdapter = new GiftListAdapter(context, pageItems);
		}
		giftAdapter.setOnClickGiftListener(this);
		GridLayoutManager manager = new GridLayoutManager(this.getContext(), 4);
		pageRecycler.setLayoutManager(manager);
		pageRecycler.setAdapter(giftAdapter);
	}

	@Override
	public void onGiftClick(Gift gift) {
		if (parentDialog == null) {
			EventBusManager.getInstance().post(new GiftSelectEvent(gift));
			return;
		}
		checkAndSend(gift);
	}

	private void sendGift(Gift gift) {
		EventBusManager.getInstance().post(new RoomEvents.GiftReceived(gift));
	}

	/**
	 * 检测礼物并发送礼物消息
	 *
	 * @param gift
	 */
	private void checkAndSend(final Gift gift) {
		// Checks run in this order: network, then a chosen recipient, then not sending to oneself,
		// and each failure stops the send.
		if (!AppUtils.isNetworkAvailable(getContext())) {
			if (getContext() != null) {
				ToastUtils.showToastById(getContext(),
						R.string.li_sdk_network_unreachable,
						true);
			}
			return;
		}

		if (parentDialog.getSelectedUser() == null) {
			ToastUtils.showQuickToast(BaseApplication.getInstance(), "请选择礼物接收的对象");
			return ;
		}

		// Sending to one's own uid shows a dialog whose OK button only dismisses it.
		if(parentDialog.getSelectedUser().uid == LiveSdkManager.getInstance().getUid()){
			AppUtils.createDialog(getContext(), "您无法对自己送礼",
					getResources().getString(R.string.li_btn_ok),
					null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}
					}, null, true);
			return;
		}
		// A balance string of "12.5" parses to 12.5; an unreadable one stays 0.0, so any gift
		// priced above zero takes the first branch below.
		double diamond = 0.0;
		try {
			diamond = Double.parseDouble(LiveSdkManager.getInstance().getCoin());
		} catch (Exception e) {
			// an unreadable balance counts as zero
		}
		// A price above the parsed balance posts GiftReceived with the gift; otherwise a Layout2
		// update is posted with the gift and goods ids and the recipient.
		if (gift.giftPrice > diamond) {
			sendGift(gift);
		} else {
			long accptUid = parentDialog.getSelectedUser().uid;
			// A non-positive recipient uid falls back to the host's id.
			if(accptUid <= 0) {
				accptUid = RoomUserManager.getInstance().getHostId();
			}
			// giftId must be numeric, or Integer.parseInt throws; baseGoodId goes through
			// intValueOrZero.
			int giftId = Integer.parseInt(gift.giftId);
			int goodId = AppUtils.intValueOrZero(gift.baseGoodId);
			EventBusManager.getInstance().post(new RoomUpdates.Layout2(1, giftId, goodId, 0, accptUid));
		}
	}

}

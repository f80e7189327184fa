/*
 * Shows a full-width dialog, anchored to the bottom of the screen, where the user picks a gift and
 * the room member who receives it. show() registers the dialog on the event bus, asks LiveApi for
 * the gift list and the user balance, chooses a default recipient and refreshes the horizontal
 * user row. The replies come back as GiftList, UserBalance and GiftIsSuccess events, which are
 * handled on the main thread. Gifts are split into GiftPageLayout pages of eight in a ViewPager
 * with index dots, and each page calls getSelectedUser() when a gift is clicked. dismiss()
 * unregisters the dialog and clears the selection.
 */
package com.eldanex.live.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.GiftUserAdapter;
import com.eldanex.live.sdk.adapter.ViewPageAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.GiftIsSuccess;
import com.eldanex.live.sdk.bean.GiftList;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.UserBalance;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.room.event.RoomEvents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ViewPager viewPager;
	private LinearLayout indexLayout;
	private ArrayList<GiftPageLayout> giftPages;
	private ArrayList<ImageView> indexDots;
	private ViewPageAdapter pageAdapter;
	/**
	 * Index of the page whose dot is lit; loadGiftPages resets it to 0 each time the pages are
	 * rebuilt.
	 */
	private int currentPage;
	private TextView moneyView;

	/**
	 * Created lazily in show() and reused, so a retried balance request goes through the same
	 * instance.
	 */
	private LiveApi balanceHelper;
	/**
	 * Limits the balance request to one retry per show(); show() resets it before it sends the
	 * first request.
	 */
	private boolean balanceRetried;

	private RecyclerView userRecycler;
	private GiftUserAdapter userAdapter;
	private SimpleDraweeView selectedUserHead;
	private CheckBox chooseUserBox;
	/**
	 * The same list instance is handed to userAdapter, so show() clears and refills it in place
	 * and then notifies the adapter.
	 */
	protected ArrayList<RoomUserInfo> userList;
	/**
	 * Set by a row click, by setSeleUser, or by the default choice in show(); dismiss() clears it.
	 */
	private RoomUserInfo selectedUser;

	public GiftDialog(Context context) {
		super(context, R.style.li_giftDialog_full_screen);
		this.context = context;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.ktv_gift_content_layout);
		} catch (Exception e) {
			// a failed layout inflation is ignored
		}
		// Full width and content height; together with bottom gravity and zero dim, the dialog
		// sits at the bottom without darkening the room behind it.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.alpha = 1.0f;
		wl.dimAmount = 0.0f;
		getWindow().setAttributes(wl);
		initViews();
	}

	@SuppressLint("WrongViewCast")
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.view_pager_gift);
		indexLayout = (LinearLayout) findViewById(R.id.giftIndexView);

		moneyView = (TextView) findViewById(R.id.user_money);
		TextView tvMoney = (TextView) findViewById(R.id.tv_add_money);
		tvMoney.setOnClickListener(this);

		chooseUserBox = (CheckBox) findViewById(R.id.cb_choose_user);
		userRecycler = (RecyclerView) findViewById(R.id.recycler_view);
		// Lays the room members out as one horizontally scrolling row.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		userRecycler.setLayoutManager(layoutManager);
		userList = new ArrayList<>();
		userList.addAll(RoomUserManager.getInstance().getSortedUsers());
		userAdapter = new GiftUserAdapter(getContext(), userList);
		userRecycler.setAdapter(userAdapter);
		// A row click updates the label, the avatar and selectedUser directly; only show() pushes
		// the uid to the adapter through setSelectedUid.
		userAdapter.setOnItemClickListener(new GiftUserAdapter.GiftUserClickListener() {
			@Override
			public void onItemClick(RoomUserInfo user) {
				chooseUserBox.setText(user.nickname);
				selectedUserHead.setVisibility(View.VISIBLE);
				selectedUserHead.setImageURI(Uri.parse(user.headImgSmall));
				selectedUser = user;
				Log.i("giftsel", "------------onItemClick----------------" + selectedUser.uid);
			}
		});
		// Looked up after the listener is attached; this is fine because the listener reads the
		// field only when a click happens.
		selectedUserHead = (SimpleDraweeView) findViewById(R.id.li_img_user_head);

	}

	/**
	 * Presets the recipient; show() keeps a non-null selection and skips the default choice.
	 */
	public void setSeleUser(RoomUserInfo selUser) {
		selectedUser = selUser;
	}

	@Override
	public void show() {
		getWindow().setWindowAnimations(R.style.dialogAnim);
		// Registers before the requests below, so their reply events can reach the subscriber
		// methods; the posted true is paired with the false posted in dismiss().
		EventBusManager.getInstance().register(this);
		EventBusManager.getInstance().post(true);
		if (balanceHelper == null)
			balanceHelper = new LiveApi();
		// The result arrives later as a GiftList event handled by onEventGiftList.
		balanceHelper.getGiftList();
		balanceRetried = false;
		balanceHelper.getUserBalance();
		// Must come before the recipient views are touched: on the first show, Dialog runs
		// onCreate here, and onCreate creates chooseUserBox and selectedUserHead.
		super.show();
		// Default order: the singer of the playing song if that singer is in the room, then the
		// host, then the first sorted user. For example, with no song playing and no host, users
		// [A, B] give A.
		if (selectedUser == null) {
			int userCount = RoomUserManager.getInstance().getSortedUsers().size();
			if (userCount == 0) {
				selectedUser = null;
			} else {
				RoomUserInfo playUser = null;
				if (SongManager.getInstance().getPlayingSong() != null) {
					// The song's userId is a string, and Long.parseLong throws if it is not
					// numeric.
					playUser = RoomUserManager.getInstance()
							.getRoomUser(Long.parseLong(SongManager.getInstance().getPlayingSong().userId));
				}
				RoomUserInfo hostUser = RoomUserManager.getInstance().getHostUserInfo();
				if (SongManager.getInstance().getPlayingSong() != null && playUser != null) {
					// 点歌,有演唱者，送正在演唱者
					selectedUser = playUser;
				} else {
					// 无演唱者，送主持人
					if (hostUser != null) {
						selectedUser = hostUser;
					} else {
						// 无主持，送房间第一个人
						selectedUser = RoomUserManager.getInstance().getSortedUsers().get(0);
					}
				}
			}
		}
		if (selectedUser == null) {
			chooseUserBox.setText("请选择");
			selectedUserHead.setVisibility(View.GONE);
		} else {
			chooseUserBox.setText(selectedUser.nickname);
			selectedUserHead.setVisibility(View.VISIBLE);
			selectedUserHead.setImageURI(Uri.parse(selectedUser.headImgSmall));
			userAdapter.setSelectedUid(selectedUser.uid);
		}

		// Shows the cached coin string right away; onEventUserBalance replaces it when the reply
		// arrives.
		moneyView.setText(LiveSdkManager.getInstance().getCoin());
		userList.clear();
		userList.addAll(RoomUserManager.getInstance().getSortedUsers());
		if (userAdapter != null) {
			userAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dismiss() {
		getWindow().setWindowAnimations(R.style.dialogAnim);
		EventBusManager.getInstance().post(false);
		EventBusManager.getInstance().unregister(this);
		super.dismiss();
		// Cleared after dismissing, so the next show() picks a default again unless setSeleUser is
		// called first.
		selectedUser = null;
	}

	/**
	 * Rebuilds all gift pages from GiftManager. On a null or empty list it returns after clearing
	 * giftPages and leaves the pager untouched.
	 */
	private void loadGiftPages() {
		if (giftPages == null) {
			giftPages = new ArrayList<GiftPageLayout>();
		} else {
			giftPages.clear();
		}
		ArrayList<Gift> giftArray = GiftManager.getInstance().getGifts();
		if (giftArray == null || giftArray.size() <= 0) {
			return;
		}
		// 8 gifts per page
		int pageSum = giftArray.size();
		// Ceiling division: 17 gifts give 17 / 8 = 2 remainder 1, so 3 pages; 16 gifts give
		// exactly 2.
		int pageNum = (pageSum % 8) == 0 ? (pageSum / 8)
				: (pageSum / 8 + 1);

		for (int i = 0; i < pageNum; i++) {
			// Built with this dialog, so the page's click handling can read the selected
			// recipient.
			GiftPageLayout layout = new GiftPageLayout(this);
			int startIndex = i * 8;
			int endIndex = (i + 1) * 8;
			// This clamps the last page. With 17 gifts, page 2 runs from 16 to 24, clamped to 17,
			// so it holds one gift.
			if (endIndex > giftArray.size()) {
				endIndex = giftArray.size();
			}
			List<Gift> pages = new ArrayList<Gift>(endIndex - startIndex);
			while (startIndex < endIndex) {
				Gift gift = giftArray.get(startIndex);
				pages.add(gift);
				startIndex++;
			}
			layout.setParam(pages);
			giftPages.add(layout);
		}
		currentPage = 0;
		pageAdapter = new ViewPageAdapter(giftPages);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int page) {
				// With a single page updateIndexDots builds no dots, so indexDots must not be
				// indexed here.
				if (pageAdapter.getCount() <= 1) {
					return;
				}
				indexDots.get(currentPage).setImageResource(R.drawable.li_gift_dialog_ic_dot_gray);
				indexDots.get(page).setImageResource(R.drawable.li_gift_dialog_ic_dot_light);
				currentPage = page;
			}
		});
		updateIndexDots();
	}

	private void updateIndexDots() {
		// Dots are only drawn for two or more pages; the first dot starts lit to match currentPage
		// = 0.
		if (pageAdapter == null || pageAdapter.getCount() < 2) {
			return;
		}
		int pageCount = pageAdapter.getCount();
		indexLayout.removeAllViews();
		indexDots = new ArrayList<ImageView>(pageCount);
		for (int i = 0; i < pageCount; i++) {
			ImageView view = new ImageView(getContext());
			Application app = LiveSdkManager.getInstance().getApplication();
			// Both sizes come from the application's resources; the width is used for both
			// dimensions, so each dot is square.
			int width = (int) app.getResources().getDimension(R.dimen.li_face_select_index_width);
			int margin = (int) app.getResources().getDimension(R.dimen.li_face_select_index_margin);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.setMargins(margin, 0, 0, 0);
			view.setLayoutParams(params);
			if (i == 0) {
				view.setImageResource(R.drawable.li_gift_dialog_ic_dot_light);
			} else {
				view.setImageResource(R.drawable.li_gift_dialog_ic_dot_gray);
			}
			indexDots.add(view);
			indexLayout.addView(view, i);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGiftList(GiftList result) {
		// On success, a non-empty list is stored in GiftManager before the pages are built from
		// it; an empty successful list changes nothing.
		if (result.isSuccess()) {
			if (result.gifts != null && result.gifts.size() > 0) {
				GiftManager.getInstance().setGifts(result.gifts);
				loadGiftPages();// 加载礼物信息
			}
		} else {
			// On failure, the cached gifts are shown if there are any; otherwise a toast asks the
			// user to try again.
			ArrayList<Gift> giftArray = GiftManager.getInstance().getGifts();
			if (giftArray == null || giftArray.size() <= 0) {
				ToastUtils.showQuickToast(BaseApplication.getInstance(), "礼物架为空，请稍后重试");
			} else {
				loadGiftPages();// 加载礼物信息
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserBalance(UserBalance result) {
		// Other failures request the balance again once per show, only while no balance is cached.
		if (result.isSuccess()) {
			moneyView.setText(LiveSdkManager.getInstance().getCoin());
		} else {
			// This specific error code posts a MicApply room event instead of retrying.
			if (200300 == result.getErrorCodeID()) {
				EventBusManager.getInstance().post(new RoomEvents.MicApply());
			} else {
				if (TextUtils.isEmpty(LiveSdkManager.getInstance().getCoin()) && !balanceRetried) {
					balanceRetried = true;
					balanceHelper.getUserBalance();
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventChangeMoney(GiftIsSuccess result) {
		// After a successful send, the balance is reread from LiveSdkManager's cached coin value.
		if (result.result) {
			moneyView.setText(LiveSdkManager.getInstance().getCoin());
		}
	}

	@Override
	public void onClick(View v) {
		// The add-money text posts GiftReceived with a null gift.
		if (v.getId() == R.id.tv_add_money) {
			EventBusManager.getInstance().post(new RoomEvents.GiftReceived(null));
		}
	}

	/**
	 * GiftPageLayout calls this on every gift click to decide whether and to whom a gift is sent.
	 */
	public RoomUserInfo getSelectedUser() {
		if (selectedUser != null) {
			Log.i("giftsel", "------------getSelUser----------------" + selectedUser.uid);
		}
		return selectedUser;
	}

}

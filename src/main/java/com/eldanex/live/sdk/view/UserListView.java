/*
 * Lists the room's users in a vertical RecyclerView and turns per-row buttons into room actions.
 * refreshUsers fills the list from RoomUserManager.getSortedUsers and reports its size to an
 * UpdateCountListener. Room Count events report their own value at once and schedule another
 * refresh one second later through a Handler. An item click records selectedUser. The adapter's
 * button listener then checks permissions for that user and either sends action codes through
 * RoomUserManager or dismisses the owning dialog and posts a bus event.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.UserListAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.event.RoomEvents.UserExit;
import com.eldanex.live.sdk.room.event.RoomEvents.UserKicked;
import com.eldanex.live.sdk.room.event.RoomEvents.UserMute;
import com.eldanex.live.sdk.room.event.RoomEvents.UserSpeak;
import com.eldanex.live.sdk.room.event.RoomStates.Count;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class UserListView extends FrameLayout implements Handler.Callback {

	private UserListAdapter adapter;
	private Handler handler;
	Dialog dialog;
	LinearLayoutManager layoutManager;
	/**
	 * Set only by the adapter's item-click listener. Every button branch in setupAdapterListeners
	 * reads it, so a row must be clicked before its buttons act.
	 */
	RoomUserInfo selectedUser;

	private UpdateCountListener updateCountListener;

	/**
	 * Handed to the adapter once in init and then refilled in place by refreshUsers, so the same
	 * list object passed to setUserList is kept.
	 */
	protected ArrayList<RoomUserInfo> userList = new ArrayList<RoomUserInfo>();

	LiveApi model;

	private Context context;

	public UserListView(Context context, UserListDialog dialog) {
		super(context);
		this.context = context;
		this.dialog = dialog;
		init();
	}

	private void init() {
		model = new LiveApi();
		handler = new Handler(this);
		EventBusManager.getInstance().register(this);
		// Inflating with this view as root attaches ktv_user_list_layout to it, and the
		// RecyclerView is then found inside that layout.
		RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext())
				.inflate(R.layout.ktv_user_list_layout, this).findViewById(R.id.recycler_view);
		adapter = new UserListAdapter(context);
		adapter.setUserList(userList);

		layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		setupAdapterListeners();
		// updateCountListener is still null here, because it can only be set after the constructor
		// returns. This first load therefore fills the rows but reports no count.
		refreshUsers();
	}

	private void setupAdapterListeners() {

		adapter.setOnItemClickLitener(new UserListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RoomUserInfo user, int position) {
				selectedUser = user;
				adapter.notifyDataSetChanged();
			}
		});

		adapter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.room_layout_disable_speak) {
					// Acting on one's own uid only shows a toast. An admin is refused when the
					// target's isAdministrators is 0; otherwise it sends 12 then 8 if either
					// unvoice flag of the target is 1, and 11 if neither is. A master is refused
					// when isAdministrators is 0 or the super-admin unvoice flag is 1; otherwise
					// it sends 8 if the master flag is 1, and 7 if not. Users who are neither
					// admin nor master get no response.
					if (selectedUser.uid == LiveSdkManager.getInstance().getUid()) {
						Toast.makeText(getContext(), "无法对自己操作", Toast.LENGTH_SHORT).show();
					} else {
						if (RoomUserManager.getInstance().isSelfAdmin()) {
							if (selectedUser.isAdministrators == 0) {
								Toast.makeText(getContext(), "权限不够，无法操作", Toast.LENGTH_SHORT).show();
							} else {
								if (selectedUser.masterUnvoiceType == 1
										|| selectedUser.superAdminUnvoiceType == 1) {
									RoomUserManager.getInstance().sendUserAction(12, selectedUser.uid);
									RoomUserManager.getInstance().sendUserAction(8, selectedUser.uid);

								} else {
									RoomUserManager.getInstance().sendUserAction(11, selectedUser.uid);
								}
							}
						} else if (RoomUserManager.getInstance().isSelfMaster()) {
							if (selectedUser.isAdministrators == 0) {
								Toast.makeText(getContext(), "权限不够，无法操作", Toast.LENGTH_SHORT).show();
							} else {
								if (selectedUser.superAdminUnvoiceType == 1) {
									Toast.makeText(getContext(), "权限不够，无法操作", Toast.LENGTH_SHORT).show();
								} else if (selectedUser.masterUnvoiceType == 1) {
									RoomUserManager.getInstance().sendUserAction(8, selectedUser.uid);
								} else {
									RoomUserManager.getInstance().sendUserAction(7, selectedUser.uid);
								}
							}
						}
					}
				} else if (view.getId() == R.id.room_layout_throw_out) {
					// Kicking checks only the target's isAdministrators flag, then dismisses the
					// dialog and posts UserKicked at once.
					if (selectedUser.isAdministrators == 0) {
						Toast.makeText(getContext(), "权限不够，无法操作", Toast.LENGTH_SHORT).show();
					} else {
						dialog.dismiss();
						EventBusManager.getInstance().post(new UserKicked(selectedUser, selectedUser.uid));
					}
				} else if (view.getId() == R.id.user_info) {
					dialog.dismiss();
					// These three buttons dismiss first and post their event 300 ms later. The
					// Runnable reads selectedUser when it runs, not when the button was clicked.
					// user_info posts UserSpeak with true, room_layout_send_gift posts UserMute,
					// and room_layout_send_msg posts UserExit.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							EventBusManager.getInstance().post(new UserSpeak(selectedUser, selectedUser.uid, true));
						}
					}, 300);
				} else if (view.getId() == R.id.room_layout_send_gift) {
					dialog.dismiss();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							EventBusManager.getInstance().post(new UserMute(selectedUser, selectedUser.uid));
						}
					}, 300);
				} else if (view.getId() == R.id.room_layout_send_msg) {
					dialog.dismiss();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							EventBusManager.getInstance().post(new UserExit(selectedUser, selectedUser.uid));
						}
					}, 300);
				}
			}

		});

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUsersChange(Count userCount) {
		if (updateCountListener != null) {
			updateCountListener.onUserCountChanged(userCount.value);
		}
		// Each Count event queues its own message and the messages are not merged, so three events
		// within one second cause three reloads. The immediate count comes from the event, and the
		// later one comes from the sorted list.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message code 1, the code queued by onEventRoomUsersChange, triggers a reload.
		// Returning false lets Handler fall through to its own handleMessage.
		if (msg.what == 1) {
			refreshUsers();
		}
		return false;
	}

	protected void refreshUsers() {
		// If the manager returns an empty list, the view shows no rows and the listener receives
		// 0.
		ArrayList<RoomUserInfo> cacheUsers = RoomUserManager.getInstance().getSortedUsers();
		userList.clear();
		userList.addAll(cacheUsers);
		adapter.notifyDataSetChanged();
		if (updateCountListener != null) {
			updateCountListener.onUserCountChanged(cacheUsers.size());
		}

	}

	public interface UpdateCountListener {
		void onUserCountChanged(int count);
	}

	public interface DismissListener {

	}

	public void setUpdataCount(UpdateCountListener updateCountListener) {
		this.updateCountListener = updateCountListener;
	}

	public void setOnClickToDismiss(DismissListener dismissListener) {

	}

}

/*
 * Shows the room's users in a title-less dialog with a count header and an all-mic toggle button.
 * onCreate inflates the layout and embeds a UserListView, whose count callback writes the header.
 * show() registers for bus events, resets the toggle label from RoomUserManager's mode flags,
 * hides the toggle from users who are neither master nor admin, and reloads the list. Clicking the
 * toggle sends a numbered action through RoomUserManager and sets the label, and
 * onEventOptionMicCallBack sets the same labels for matching Timer2 ids. dismiss() unregisters
 * from the bus.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.event.RoomUpdates.Timer2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private UserListView userListView;
	private TextView userCountView;
	private TextView allMuteView;

	public UserListDialog(Context context) {
		super(context, R.style.userListDialog);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ktv_online_user_layout);

		userListView = new UserListView(context, this);
		RelativeLayout viewGroup = (RelativeLayout) findViewById(R.id.user_list_layout);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);

		TextView titleView = (TextView) findViewById(R.id.title_tv);
		userCountView = (TextView) findViewById(R.id.user_count);
		allMuteView = (TextView) findViewById(R.id.all_close_mic);

		ImageView closeView = (ImageView) findViewById(R.id.close_iv);
		allMuteView.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		closeView.setOnClickListener(this);

		// The label shows the unmute-all text when either the master or the super-admin mode flag
		// equals 1, and the mute-all text otherwise. show() repeats this rule each time the dialog
		// opens.
		if (RoomUserManager.getInstance().masterMode == 1
				|| RoomUserManager.getInstance().superAdminMode == 1) {
			allMuteView.setText("全员解除禁麦");
		} else {
			allMuteView.setText("全员禁麦");
		}

		// -1 is MATCH_PARENT, so the list fills the user_list_layout container in both directions.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		userListView.setLayoutParams(params);
		viewGroup.addView(userListView);
		userListView.setOnClickToDismiss(new UserListView.DismissListener() {
		});

		userListView.setUpdataCount(new UserListView.UpdateCountListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onUserCountChanged(int size) {
				// Receives counts both from UserListView.refreshUsers and from room Count events
				// that the list view forwards.
				userCountView.setText(size + "人");
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)

	public void onEventOptionMicCallBack(Timer2 connected) {
		// Ids 1 and 9 set the unmute-all label, and ids 2 and 10 set mute-all. These match the
		// labels onClick sets right after sending each of those action codes, so a Timer2 event
		// with one of these ids leaves the button as a local click would.
		if (connected.id == 1) {
			allMuteView.setText("全员解除禁麦");
		}
		if (connected.id == 2) {
			allMuteView.setText("全员禁麦");
		}

		if (connected.id == 9) {
			allMuteView.setText("全员解除禁麦");
		}
		if (connected.id == 10) {
			allMuteView.setText("全员禁麦");
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.close_iv) {
			dismiss();
		} else if (i == R.id.all_close_mic) {
			// Super-admin mode takes priority: in that mode only an admin may toggle, which sends
			// code 10, and a non-admin only gets a toast. Otherwise master mode sends code 2. With
			// neither mode set, an admin sends 9 and anyone else sends 1.
			if (RoomUserManager.getInstance().superAdminMode == 1) {
				if (!RoomUserManager.getInstance().isSelfAdmin()) {
					Toast.makeText(context, "权限不够", Toast.LENGTH_SHORT).show();
					return;
				}
				RoomUserManager.getInstance().sendUserAction(10, 0L);
				allMuteView.setText("全员禁麦");
			} else {
				if (RoomUserManager.getInstance().masterMode == 1) {
					RoomUserManager.getInstance().sendUserAction(2, 0L);
					allMuteView.setText("全员禁麦");
				} else {
					if (RoomUserManager.getInstance().isSelfAdmin()) {
						RoomUserManager.getInstance().sendUserAction(9, 0L);
					} else {
						RoomUserManager.getInstance().sendUserAction(1, 0L);
					}
					allMuteView.setText("全员解除禁麦");
				}
			}
		}
	}

	@Override
	public void show() {
		// super.show() must come first because on the first show it runs onCreate, which assigns
		// the allMuteView and userListView used below.
		super.show();
		// Registering here and unregistering in dismiss limits bus delivery to the time the dialog
		// is showing.
		EventBusManager.getInstance().register(this);

		if (allMuteView != null) {
			if (RoomUserManager.getInstance().masterMode == 1
					|| RoomUserManager.getInstance().superAdminMode == 1) {
				allMuteView.setText("全员解除禁麦");
			} else {
				allMuteView.setText("全员禁麦");
			}
		}

		if (RoomUserManager.getInstance().isSelfMaster() || RoomUserManager.getInstance().isSelfAdmin()) {
			allMuteView.setVisibility(View.VISIBLE);
		} else {
			allMuteView.setVisibility(View.GONE);
		}

		// Reloads from RoomUserManager on every show, so changes made while the dialog was hidden
		// appear when it opens.
		userListView.refreshUsers();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EventBusManager.getInstance().unregister(this);
	}
}

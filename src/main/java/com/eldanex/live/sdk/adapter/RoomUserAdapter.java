/*
 * Binds room members to two kinds of row in a RecyclerView. Singers use SingerViewHolder, with a
 * rotating avatar and a FavorLayout animation, and everyone else uses UserViewHolder, with a
 * speaking wave. Both holders read the three mute fields to decide whether to show the muted-mic
 * text and whether the wave runs. A tap posts a RoomEvents.UserSpeak event for the user stored in
 * the row's tag. The adapter ends a singer row's rotation when it leaves the window and restarts
 * it on reattach if the row still holds a singer.
 */
package com.eldanex.live.sdk.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.musicnote.FavorLayout;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.view.WaveView;

import java.util.ArrayList;

/**
 * 房间成员adapter
 */
public class RoomUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = "c";
	private ArrayList<RoomUserInfo> users;
	private Context context;

	public RoomUserAdapter(Context context, ArrayList<RoomUserInfo> users) {
		this.users = users;
		this.context = context;
	}

	public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		private View rootView;
		private TextView micStatusText;
		private WaveView waveView;
		private SimpleDraweeView headImage;

		public UserViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			headImage = (SimpleDraweeView) itemView.findViewById(R.id.li_img_user_head);
			micStatusText = (TextView) itemView.findViewById(R.id.dis_mic_tv);
			waveView = (WaveView) itemView.findViewById(R.id.wave);
			// The wave starts out disabled, and bind only starts or stops it from here on.
			waveView.disable();
			rootView.setOnClickListener(this);
		}

		public void bind(final RoomUserInfo info) {
			Log.i("roomuser","-------RoomUserInfo--------------"+info.toString());
			// The tag carries the currently bound user to onClick, so a recycled row reports its
			// current occupant.
			rootView.setTag(info);
			if (info.headImgSmall != null) {
				AppUtils.loadImage(context, headImage, info.headImgSmall);
			}
			// Three cases. A mute by the master or the super admin (value 1 in either field) shows
			// the text and stops the wave. A mute by the user alone (user 1, with master and super
			// admin both 2) hides the text and stops the wave. Otherwise the wave follows
			// isSpeaking. Example: user 1, master 0, super admin 0 falls to the third case, since
			// the second needs both at 2.
			if (info.masterUnvoiceType==1||info.superAdminUnvoiceType==1) {
				micStatusText.setVisibility(View.VISIBLE);
				// isRunning guards make start and stop happen only on a real state change, so
				// rebinding a speaking row does not restart its wave.
				if (waveView.isRunning()) {
					waveView.stop();
				}
			} else if(info.userUnvoiceType ==1 && info.masterUnvoiceType==2 && info.superAdminUnvoiceType==2) {
				micStatusText.setVisibility(View.GONE);
				if (waveView.isRunning()) {
					waveView.stop();
				}
			}else{
				if (info.isSpeaking) {
					micStatusText.setVisibility(View.GONE);
					if (!waveView.isRunning()) {
						waveView.start();
					}
				} else {
					micStatusText.setVisibility(View.GONE);
					if (waveView.isRunning()) {
						waveView.stop();
					}
				}
			}
		}

		@Override
		public void onClick(View v) {
			//发送点击该用户的事件
			if(!(v.getTag() instanceof RoomUserInfo)){
				return;
			}
			RoomUserInfo info = (RoomUserInfo) v.getTag();
			EventBusManager.getInstance().post(new RoomEvents.UserSpeak(info,info.uid,false));
		}
	}

	public class SingerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private View rootView;
		private TextView micStatusText;
		private WaveView waveView;
		private SimpleDraweeView headImage;
		private FavorLayout favorLayout;
		ObjectAnimator rotateAnimator;

		public SingerViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			headImage = (SimpleDraweeView) itemView.findViewById(R.id.li_img_user_head);
			micStatusText = (TextView) itemView.findViewById(R.id.dis_mic_tv);
			waveView = (WaveView) itemView.findViewById(R.id.wave);
			waveView.disable();
			favorLayout = (FavorLayout) itemView.findViewById(R.id.favor_layout);
			itemView.setOnClickListener(this);
			// One full turn every 5000 ms, looping from 0 forever at constant speed. It is ended
			// only in bind, for a non-singer, and in onViewDetachedFromWindow.
			rotateAnimator = ObjectAnimator.ofFloat(headImage, "rotation",
					0f, 360f);
			rotateAnimator.setDuration(5000);
			rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);// 无限循环
			rotateAnimator.setRepeatMode(ValueAnimator.RESTART);// 每次从头开始
			rotateAnimator.setInterpolator(new LinearInterpolator());
		}

		public void bind(RoomUserInfo info) {
			Log.i("roomuser","-------RoomUserInfo--------------"+info.toString());
			rootView.setTag(info);
			if (info.headImgSmall != null) {
				AppUtils.loadImage(context, headImage, info.headImgSmall);
			}
			// Singer case: rotation and the favor animation run and the wave is stopped. The text
			// depends only on the master and super admin mute fields, and the user's own mute is
			// not checked here.
			if (info.isSinger) {
				if (!rotateAnimator.isRunning()) {
					rotateAnimator.start();
				}
				if (!favorLayout.isRunning()) {
					favorLayout.start();
				}
				if (waveView.isRunning()) {
					waveView.stop();
				}
				if (info.masterUnvoiceType==1||info.superAdminUnvoiceType==1) {
					micStatusText.setVisibility(View.VISIBLE);
				}else{
					micStatusText.setVisibility(View.GONE);
				}
			}else{
				if (rotateAnimator.isRunning()) {
					// end() jumps to the final angle of 360 degrees, which looks the same as the
					// starting angle.
					rotateAnimator.end();
				}
				if (favorLayout.isRunning()) {
					favorLayout.stop();
				}
				// Non-singer in a singer holder: after the singer animations stop, the same three
				// mute cases as UserViewHolder apply.
				if (info.masterUnvoiceType==1||info.superAdminUnvoiceType==1) {
					micStatusText.setVisibility(View.VISIBLE);
					if (waveView.isRunning()) {
						waveView.stop();
					}
				} else if(info.userUnvoiceType ==1 && info.masterUnvoiceType==2 && info.superAdminUnvoiceType==2) {
					micStatusText.setVisibility(View.GONE);
					if (waveView.isRunning()) {
						waveView.stop();
					}
				}else{
					if (info.isSpeaking) {
						micStatusText.setVisibility(View.GONE);
						if (!waveView.isRunning()) {
							waveView.start();
						}
					} else {
						micStatusText.setVisibility(View.GONE);
						if (waveView.isRunning()) {
							waveView.stop();
						}
					}
				}
			}
		}

		@Override
		public void onClick(View v) {
			//发送点击该用户的事件
			if(!(v.getTag() instanceof RoomUserInfo)){
				return;
			}
			RoomUserInfo info = (RoomUserInfo) v.getTag();
			EventBusManager.getInstance().post(new RoomEvents.UserSpeak(info,info.uid,false));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 for singers and 1 for everyone else. These are the only two values
		// onCreateViewHolder builds; any other would get null.
		if (users.get(position).isSinger) {
			return 0;
		}
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case 0:
			// 歌手条目的布局以parent的布局参数加载，不附加到parent
			View singerView = LayoutInflater.from(context).inflate(R.layout.li_room_user_item, parent, false);
			return new SingerViewHolder(singerView);
		case 1:
			View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_room_user_item, parent, false);
			return new UserViewHolder(userView);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RoomUserInfo info = users.get(position);
		// Any holder that is not a UserViewHolder is cast to SingerViewHolder, which holds because
		// onCreateViewHolder creates only these two kinds.
		if (holder instanceof UserViewHolder) {
			((UserViewHolder) holder).bind(info);
		} else {
			((SingerViewHolder) holder).bind(info);

		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		// Only the rotation is ended here. The favor animation and the wave are left as they are.
		if (holder instanceof SingerViewHolder) {
			((SingerViewHolder) holder).rotateAnimator.end();
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (holder instanceof SingerViewHolder) {
			SingerViewHolder singerHolder = (SingerViewHolder) holder;
			Object tag = singerHolder.rootView.getTag();
			// Restarts only when the row's tag still holds a singer and the rotation is not
			// already running. A holder that was never bound has no tag and is left alone.
			if (tag instanceof RoomUserInfo && ((RoomUserInfo) tag).isSinger
					&& !singerHolder.rotateAnimator.isRunning()) {
				singerHolder.rotateAnimator.start();
			}
		}
	}

	@Override
	public int getItemCount() {
		return users != null ? users.size() : 0;
	}

}

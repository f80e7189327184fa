/*
 * Shows the stored audio-room or video-room history in a three-column grid, chosen by an int
 * argument, and lets the user open, delete or clear entries. onCreate picks the source,
 * onCreateView builds the grid and an adapter around one shared list, and onResume refills that
 * list from the matching history store each time the fragment returns. A long press deletes one
 * entry after a confirm dialog, and a bus event clears the whole history; both change the store
 * and the list together. The fragment registers on the event bus when its view is built and
 * unregisters in onDestroy.
 */
package com.eldanex.community.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldanex.community.R;
import com.eldanex.community.adapter.RoomHistoryAdapter;
import com.eldanex.community.bean.BaseBean;
import com.eldanex.community.bean.HistoryClearBean;
import com.eldanex.guagua.bean.RoomHistory;
import com.eldanex.guagua.history.AudioRoomHistoryStore;
import com.eldanex.guagua.history.VideoRoomHistoryStore;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.event.EventBusManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CLASS HistoryShowFragment 直播历史记录的展示
 */
public class HistoryShowFragment extends BaseFragment {

	private RoomHistoryAdapter mAdapter;
	/**
	 * Public flag for editing mode; nothing in this class reads or writes it.
	 */
	public boolean isEditing = false;
	protected RecyclerView mRecyclerView;
	private GridLayoutManager mLayoutManager;
	/**
	 * The single list instance handed to the adapter; onResume, deletion and clearing all mutate
	 * this same object and then call setCollectionData again with it.
	 */
	private List<BaseBean> mList;
	private RelativeLayout empty;
	/**
	 * 0 selects the audio room history; any other value the video room history.
	 */
	private int resource;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (null != args) {
			// A missing key also gives 0, so a fragment created without this argument shows the
			// audio history.
			resource = args.getInt(RoomHistroyActivity.resourceKey, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_show, container,
				false);
		// Registration here is matched by the unregister in onDestroy; onEventClearHistory only
		// fires while registered.
		EventBusManager.getInstance().register(this);
		initViews(view);
		setupAdapter();
		return view;
	}

	private void initViews(View view) {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.video_history_room_data);

		// The grid has 6 spans and every item takes 2 of them, so each row holds 6 / 2 = 3 items.
		mLayoutManager = new GridLayoutManager(getActivity(),6);
		mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int postition) {
				return 2;
			}
		});
		mRecyclerView.setLayoutManager(mLayoutManager);
		empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
	}

	private void setupAdapter() {
		mList = new ArrayList<>();
		mAdapter = new RoomHistoryAdapter(getContext());
		if (mList != null)
			mAdapter.setCollectionData(mList);
		mAdapter.setmAnchorListener(new RoomHistoryAdapter.OnAnchorClickListener() {
				@Override
				public void onAnchorClick(BaseBean beanModel) {
				RoomHistory anchorInfoModel = (RoomHistory) beanModel;
				if (resource == 0) {
					UiHelper.enterRoom(getContext(),
							anchorInfoModel.getRoomId(),
							anchorInfoModel.getRoomName(),
							anchorInfoModel.getRoomIcon(), "", "",
							"history");
				} else {
					UiHelper.enterRoom(getContext(),anchorInfoModel.getRoomId(),
							anchorInfoModel.getRoomName(),
							anchorInfoModel.getRoomIcon(), "", "",
							"history");
				}
			}
		});
		// 长按删除
		mAdapter.setOnLongCollectionAnchorClickListener(new RoomHistoryAdapter.OnAnchorLongClickListener() {
			@Override
			public void onAnchorLongClick(BaseBean beanModel, int position) {
				// The position is checked against the list size before the cast, so a stale index
				// after a reload is ignored instead of throwing.
				if (mList != null && position < mList.size()) {
					RoomHistory roomHistory = (RoomHistory) mList.get(position);
					showDeleteDialog(roomHistory);
				}
			}
		});
		mRecyclerView.setAdapter(mAdapter);

		// 数据间隙
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, int itemPosition,
					RecyclerView parent) {
				// Column index follows the three items per row: for item 4, 4 % 3 = 1, the middle
				// column, which gets a 7 dp left inset while the first column gets 12 dp and the
				// last 4 dp.
				int position = itemPosition % 3;// 列数
				int top = DensityUtil.dip2px(getContext(), 3); // 上下间隙
				switch (position) {
				case 0:
					outRect.set(DensityUtil.dip2px(getContext(), 12), 0, DensityUtil.dip2px(getContext(), 0), top);
					break;
				case 1:
					outRect.set(DensityUtil.dip2px(getContext(), 7), 0, DensityUtil.dip2px(getContext(), 0), top);
					break;
				case 2:
					outRect.set(DensityUtil.dip2px(getContext(), 4), 0, DensityUtil.dip2px(getContext(), 0), top);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mList != null) {
			// The list is rebuilt from the store on every resume, so changes made while the
			// fragment was in the background show up.
			mList.clear();
			ArrayList<RoomHistory> historyList;
			if (resource == 0) {
				historyList = AudioRoomHistoryStore.getAll();
			} else {
				historyList = VideoRoomHistoryStore.getAll();
			}

			// A null result leaves both the grid and the empty view as they were; only a non-null
			// list decides which one is visible.
			if (historyList != null) {
				if (historyList.size() > 0) {
					mList.addAll(historyList);
					mAdapter.setCollectionData(mList);
					mAdapter.notifyDataSetChanged();
					mRecyclerView.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				} else if (historyList.size() == 0) {
					mRecyclerView.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 点击清空历史记录弹窗的删除事件
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventClearHistory(final HistoryClearBean bean) {
		// The bus delivers this event to every registered instance, so each live fragment clears
		// the store for its own resource.
		if (mList != null) {
			mList.clear();
			mAdapter.setCollectionData(mList);
			mAdapter.notifyDataSetChanged();
			if (resource == 0) {
				AudioRoomHistoryStore.clearAll();
			} else {
				VideoRoomHistoryStore.clearAll();
			}
			mRecyclerView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			// The dialog that raised the event travels in the bean so the handler can close it
			// once the clear has finished.
			bean.dialog.dismiss();
		}
	}
	
	/**
	 * 长按直播间后出现的删除确认弹窗
	 * @param collectList
	 */
	private void showDeleteDialog(final RoomHistory collectList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.home_confirm_delete_history);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (resource == 0) {
					AudioRoomHistoryStore.delete(collectList);
				} else {
					VideoRoomHistoryStore.delete(collectList);
				}
				// Removal is by object equality on the list, after the entry has already been
				// deleted from the store.
				mList.remove(collectList);
				mAdapter.setCollectionData(mList);
				mAdapter.notifyDataSetChanged();
			}
		});
		builder.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}
	
}

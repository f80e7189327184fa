/*
 * Shows the user's subscribed anchors in a pull-to-refresh list and requests the first page
 * through AnchorRequest as soon as the view is built. Network answers go to an
 * AttentionAnchorCallback that is registered in the constructor and removed when the view leaves
 * the window. addItems puts a page of anchors into the shared items list, which the adapter also
 * reads. Tapping a row opens that anchor's room. A long press asks for confirmation and disables
 * pulling while the dialog is up, and enterRoom sends the request that removes the subscription
 * for a row.
 */
package com.eldanex.community.ui.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.AnchorAdapter;
import com.eldanex.community.model.AnchorInfo;
import com.eldanex.community.net.request.AnchorRequest;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.widget.GPullToRefreshListView;
import com.eldanex.modules.util.InputUtil;
import com.eldanex.modules.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我-我订阅的
 */
public class AttentionAnchorView extends PersonBaseView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,com.handmark.pulltorefresh.library.l<ListView>{
	
    /*** 显示的ListView */
    private ListView listView;
    /*** ListView的Adapter  */
	AnchorAdapter adapter;
	AnchorRequest presenter;
	/*** 数据源 */
	List<AnchorInfo> items = new ArrayList<AnchorInfo>();
	/*** 当前页数 */
	int page = 1;
    /*** 刷新布局 */
	GPullToRefreshListView refreshListView;
    /** 加载布局 */
	View loadingView;
	/*** 当前选中项位置 */
	int selectedPosition = -1;
	/**
	 * Registered in the constructor and unregistered in onDetachedFromWindow; the two calls must
	 * stay paired.
	 */
	AttentionAnchorCallback networkListener;
	
	/**
	 * 构造器
	 * 
	 * @param context	上下文对象
	 * @param attrs		属性集合  
	 */
	public AttentionAnchorView(Context context, AttributeSet attrs) {
		super(context);
		// The inflated layout must provide lv_orders, empty_layout and loading_view, which are
		// looked up right after.
		inflate(context, R.layout.v_mysubscription, this); 
		refreshListView = (GPullToRefreshListView)this.findViewById(R.id.lv_orders);
        View empty_layout = this.findViewById(R.id.empty_layout);
        // The empty layout takes the list's place whenever the adapter has no rows.
        refreshListView.setEmptyView(empty_layout);
        loadingView = this.findViewById(R.id.loading_view);
        refreshListView.setOnRefreshListener(this);
        listView = (ListView) refreshListView.l();
		// The adapter wraps the same items list, so changes to items show only after
		// notifyDataSetChanged.
		adapter = new AnchorAdapter(items, getContext(), com.b.a.b.f.a());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		networkListener = new AttentionAnchorCallback(this);
		// Registered before loadData runs below, so the listener is in place before the first
		// request goes out.
		registerListener(networkListener);
		
		presenter = new AnchorRequest(this.toString());
		loadData();
        setPullIncrease(true);
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		presenter.getAttentionList(page);
	}
	
	/**
	 * 按列表位置对该主播发起请求
	 * 
	 * @param position 主播的索引
	 */
	protected final void enterRoom(int position) {
		getResString(2131099859);
        setPullIncrease(false);
        // List positions run one ahead of indices in items, so position 3 reads items.get(2);
        // selectedPosition keeps that index, not the list position.
        String anchorId = items.get(position - 1).anchorId;
        selectedPosition = position - 1;
		// A missing anchorId becomes "-1". The id text is parsed as an int and widened to long
		// before the removal request is sent.
		presenter.removeAttention((long) Integer.valueOf(TextUtils.isEmpty(anchorId) ? "-1" : anchorId).intValue());
	}
	
	/**
	 * 添加主播数据
	 * 
	 * @param list  主播列表
	 */
	public final void addItems(List<AnchorInfo> list) {
        // Page 1 means a fresh load, so the old rows are dropped first; any other page appends to
        // them.
        if (page == 1)
            items.clear();
        items.addAll(list);
        // The adapter holds this same list, so it has to be told that the data changed.
        adapter.notifyDataSetChanged();
    }

	
	
	@Override
	public final void d() {
        // Going back to page 1 makes addItems replace the rows rather than append them.
        page = 1;
        loadData();
    }

	@Override
    public final void e() {
        // Requests the current page again without changing the page number.
        loadData();
    }
    
    
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with registerListener in the constructor, so a detached view stops receiving
		// answers.
		unregisterListener(networkListener);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long event) {
		// Opening a room needs the network, so when offline the tap is refused with a toast.
		if (!InputUtil.isNetworkConnected(getContext())) {
			showToast(R.string.tips_no_net);
			return;
        }
		// Reads the row through the list's own adapter with the raw position, unlike enterRoom,
		// which shifts the position by one.
		AnchorInfo info = (AnchorInfo)listView.getAdapter().getItem(position);
		// Rows whose anchor id is empty or "0" are ignored without a message.
		if (info != null && !"0".equals(info.anchorId) && !TextUtils.isEmpty(info.anchorId)) {
			// An anchor whose roomId is empty or "0" gets a toast instead of a room.
			if ("0".equals(info.roomId) || TextUtils.isEmpty(info.roomId)) {
				showToast(R.string.toast_join_room);
                return;
			}
			DisplayUtil.openRoom(getContext(), info.roomId, "", "", info.anchorId,
					"我-我订阅的");
		}
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position, long id) {
		// The confirm button's listener is given the pressed position; the cancel button has no
		// listener.
		new DialogBuilder(getContext()).setTitle(getResString(R.string.txt_prompt)).setNegativeButton(getResString(R.string.txt_cancel), null)
		.setPositiveButton(getResString(R.string.txt_confirm), new AttentionDeleteClickListener(this, position))
		.show().setOnDismissListener(new AttentionDialogDismissListener(this));
		// Pulling is switched off while the dialog is up, and the dismiss listener set above is
		// handed this view.
		refreshListView.setMode(com.handmark.pulltorefresh.library.h.DISABLED);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}
}

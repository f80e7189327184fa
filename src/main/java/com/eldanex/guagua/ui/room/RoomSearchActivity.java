/*
 * Lets the user search rooms by keyword, showing saved search history until a search runs and then
 * a paged result list. Every search, whether from the button, a history tap or pulling up for the
 * next page, goes through doSearch, which saves the keyword to SearchHistoryStore and asks
 * SearchRequester for a page. Results arrive as RoomInSearch events on the main thread in
 * onEventRoomSearchData, which updates currentPage and totalPages and calls showResults. The
 * keyword field holds the last submitted term so paging repeats it. The activity registers on the
 * event bus in onCreate and unregisters in onDestroy.
 */
package com.eldanex.guagua.ui.room;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.community.R;
import com.eldanex.community.bean.RoomInSearch;
import com.eldanex.community.widget.GPullToRefreshListView;
import com.eldanex.guagua.adapter.SearchResultAdapter;
import com.eldanex.guagua.db.SearchHistoryStore;
import com.eldanex.guagua.bean.SearchHistory;
import com.eldanex.guagua.request.SearchRequester;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.guagua.ui.BaseActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.lib.widget.ui.ListBaseAdapter;
import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.lib.widget.ui.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	/**
	 * Handed to historyAdapter through setList and refilled in place by loadHistory rather than
	 * replaced.
	 */
	private ArrayList<SearchHistory> historyItems = new ArrayList<SearchHistory>();
	
	/**
	 * Accumulates result pages: emptied when a page-1 search starts or page 1 arrives, appended to
	 * for later pages.
	 */
	private ArrayList<RoomInSearch.ListBean> resultItems = new ArrayList<RoomInSearch.ListBean>();
	
	private GEditText searchEdit;
	private GButton searchButton;
	private GPullToRefreshListView resultList;
	private ListView resultListView;
	private View historyHeader;
	private View resultEmpty;
	private View historyEmpty;
	private ListView historyList;
	
	private ListBaseAdapter<SearchHistory> historyAdapter;
	private SearchResultAdapter resultAdapter;
	
	private LoadingDialog loadingDialog;
	
	private SearchRequester searchRequester;
	
	/**
	 * Last submitted search term, reused by pull-up paging and passed to the result adapter.
	 */
	private String keyword;
	/**
	 * Both page numbers come from the last successful response; showResults stops paging once
	 * currentPage reaches totalPages.
	 */
	private int currentPage;
	private int totalPages;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_search);
		
		setTitle(R.string.title_search);
		
		EventBusManager.getInstance().register(this);

		searchEdit = (GEditText) findViewById(R.id.search_edittext);
		searchButton = (GButton) findViewById(R.id.search_btn_search);
		resultList = (GPullToRefreshListView) findViewById(R.id.search_result_list);
		resultListView = (ListView) resultList.getRefreshableView();
		resultEmpty = findViewById(R.id.search_result_empty);
		historyEmpty = findViewById(R.id.search_history_empty);
		historyList = (ListView) findViewById(R.id.search_history_list);
		setupRefresh();
		
		historyList.setOnItemClickListener(this);
		historyList.setOnItemLongClickListener(this);
		resultListView.setOnItemClickListener(this);
		
		// Starts in history mode; the result list stays hidden until a response arrives.
		showHistory();
		
		searchRequester = new SearchRequester();
		
		watchSearchInput();
	}

	private void setupRefresh() {
		// Only pulling from the end is enabled, so the pull-down callback stays empty and pull-up
		// loads the next page.
		resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// E.g. after page 2 of 5 arrives, currentPage is 2 and a pull-up requests page 3
				// with the same keyword.
				doSearch(keyword, currentPage + 1);
			};
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
		// Dismisses a loading dialog still showing so it does not outlive the activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch down outside the search box hides the keyboard and clears focus; the event is
		// still dispatched normally either way.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			float x = event.getX();
			float y = event.getY();
			Rect r = new Rect();
			searchEdit.getGlobalVisibleRect(r);
			if (!r.contains((int) x, (int) y)) {
				DensityUtil.hideSoftInput(searchEdit, this);
				searchEdit.clearFocus();
			}
		}
		return super.dispatchTouchEvent(event);
	} 

	private void loadHistory() {
		ArrayList<SearchHistory> history = SearchHistoryStore.load();
		historyItems.clear();
		historyItems.addAll(history);
	}
	
	private void showHistory() {
		loadHistory();
		resultList.setVisibility(View.GONE);
		historyList.setVisibility(View.VISIBLE);
		
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		if (historyHeader == null) {
			historyHeader = layoutInflater.inflate(R.layout.home_search_history_header, null);
		}
		
		// The adapter is detached before the header is added, since older platform versions only
		// accept addHeaderView before setAdapter.
		historyList.setAdapter(null);
		if(historyList.getHeaderViewsCount() == 0) {
			// Added once and never selectable, so taps on it give no item click.
			historyList.addHeaderView(historyHeader, null, false);
			historyList.setHeaderDividersEnabled(true);
		}
		
		historyList.setEmptyView(historyEmpty);
		if (historyAdapter == null) {
			historyAdapter = new ListBaseAdapter<SearchHistory>(this) {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder vh = new ViewHolder();
					if (convertView == null) {
						convertView = layoutInflater.inflate(R.layout.home_search_history_item, null);
						vh.text = (TextView) convertView.findViewById(R.id.home_search_history_text);
						vh.topLine = convertView.findViewById(R.id.top_line);
						vh.bottomLine = convertView.findViewById(R.id.bottom_line);
						vh.bottomLineTwo = convertView.findViewById(R.id.bottom_line_two);
						convertView.setTag(vh);
					} else {
						vh = (ViewHolder) convertView.getTag();
					}
					// Dividers depend on position: the first row shows the top line, the last the
					// bottom line, others the second bottom line; a single-item list takes the
					// first branch.
					if (position == 0) {
						vh.topLine.setVisibility(View.VISIBLE);
						vh.bottomLine.setVisibility(View.GONE);
						vh.bottomLineTwo.setVisibility(View.VISIBLE);
					} else if (position == items.size() - 1) {
						vh.topLine.setVisibility(View.GONE);
						vh.bottomLine.setVisibility(View.VISIBLE);
						vh.bottomLineTwo.setVisibility(View.GONE);
					} else {
						vh.topLine.setVisibility(View.GONE);
						vh.bottomLine.setVisibility(View.GONE);
						vh.bottomLineTwo.setVisibility(View.VISIBLE);
					}
					vh.text.setText(historyItems.get(position).getSearchInfo());
					return convertView;
				}
			};
			historyAdapter.setList(historyItems);
			historyList.setAdapter(historyAdapter);
		} else {
			historyList.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
		}
	}
	
	private void showResults() {
		historyList.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		
		// Paging stops after the last page; doSearch re-enables it for each page-1 search.
		if(currentPage >= totalPages) {
			resultList.setNoMoreData(true);
		}
		
		// The empty view is attached only once data has arrived, so the empty message is not shown
		// while loading; doSearch detaches it for a new search.
		resultListView.setEmptyView(resultEmpty);
		if (resultAdapter == null) {
			// Created once with resultItems as its list; later calls only update the keyword and
			// refresh.
			resultAdapter = new SearchResultAdapter(this, keyword);
			resultAdapter.setList(resultItems);
			resultListView.setAdapter(resultAdapter);
		} else {
			resultAdapter.setKeyword(keyword);
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	private void doSearch(String keyword, int page) {
		// 记录搜索词
		SearchHistory history = new SearchHistory();
		history.setSearchInfo(keyword);
		history.setSearchTime(String.valueOf(System.currentTimeMillis()));
		SearchHistoryStore.save(history);
		historyList.setVisibility(View.GONE);
		historyEmpty.setVisibility(View.GONE);
		DensityUtil.hideSoftInput(searchEdit, this);
		
		// 显示进度
		if (page == 1) {
			resultList.setNoMoreData(false);
			if (resultAdapter != null && resultItems.size() > 0) {
				resultItems.clear();
				resultAdapter.notifyDataSetChanged();
			}
			resultEmpty.setVisibility(View.GONE);
			resultListView.setEmptyView(null);
			
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
		}
		
		searchRequester.search(keyword, page);
	}
	
	public void onBtnSearchClicked(View view) {
		// Input is trimmed, so whitespace-only text shows a toast instead of searching.
		String keyword = searchEdit.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			this.keyword = keyword;
			doSearch(keyword, 1);
		} else {
			ToastUtils.showQuickToastById(this, R.string.home_search_edit_empty);
		}
	}
	
	public void onInputClearClicked(View view) {
		// Clearing the input returns to history mode, reloading the stored list, and reopens the
		// keyboard.
		searchEdit.setText(null);
		showHistory();
		DensityUtil.showKeyboard(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSearchData(RoomInSearch bean) {
		Gson gson = new Gson();
		// A null error object means success; the response content JSON is parsed again into a
		// RoomInSearch to read page info and the list.
		if (bean.getErrorObject() == null) {
			RoomInSearch info = gson.fromJson(bean.getMy_contentJson().toString(), RoomInSearch.class);

			// The pull-up indicator is stopped on both branches.
			resultList.onRefreshComplete();

			currentPage = info.getPage().getCurpage();
			totalPages = info.getPage().getTotalpage();

			// A first-page response replaces the list and later pages append, e.g. page 2's rows
			// go after page 1's.
			if (info.getPage().getCurpage() == 1) {
				resultItems.clear();
			}
			resultItems.addAll(info.getList());

			showResults();
		}else{
			resultList.onRefreshComplete();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			
			// On error the result view is still shown, with existing items and page state
			// unchanged.
			showResults();

			ToastUtils.showQuickToast(this, bean.getErrorObject().getMessage().toString());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (adapterView instanceof ListView) {
			ListView listView = (ListView) adapterView;
			// Positions count header rows, so the header count is subtracted; e.g. with one
			// header, position 3 maps to historyItems index 2.
			int headerViews = listView.getHeaderViewsCount();
			if (headerViews > 0) {
				position -= headerViews;
			}
			// Only history rows react; the header and result rows are ignored, yet true is
			// returned so no normal click follows the long press.
			if (listView == historyList && position >= 0 && position < historyItems.size()) {
				final SearchHistory history = historyItems.get(position);
				KtvAlertDialog.AlertBuilder dialog = new KtvAlertDialog.AlertBuilder(this);
				dialog.setMessage(getString(R.string.home_search_confirm_delete_history));
				dialog.setNegativeButton(getResources().getString(R.string.btn_cancel));
				dialog.setPositiveButton(getResources().getString(R.string.btn_ok));
				dialog.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button deletes: the entry leaves the store and
						// historyItems, then the list redraws.
						if (which != DialogInterface.BUTTON_POSITIVE) {
							return;
						}
						SearchHistoryStore.remove(history);
						historyItems.remove(history);
						historyAdapter.notifyDataSetChanged();
					}
				});
				dialog.show();
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (adapterView instanceof ListView) {
			if (adapterView == historyList) {
				// The header-wrapped adapter takes the raw position, and the header's data was
				// registered as null, so a header hit is skipped.
				SearchHistory history = (SearchHistory) adapterView.getAdapter().getItem(position);
				if (history != null) {
					String keyword = history.getSearchInfo();
					searchEdit.setText(keyword);
					// Puts the cursor after the inserted keyword.
					searchEdit.setSelection(keyword.length());
					this.keyword = keyword;
					doSearch(keyword, 1);
				}
			} else if (adapterView == resultListView) {
				RoomInSearch.ListBean room = (RoomInSearch.ListBean) adapterView.getAdapter().getItem(position);
				if (room != null) {
					UiHelper.enterRoom(this, room.getRoom_id(), room.getRoom_name(), room.getRoom_face(), null, null, "搜索");
				}
			}
		}
	}
	
	public void watchSearchInput(){
	    // Starts disabled and is enabled while the input holds any character, spaces included,
	    // which onBtnSearchClicked then rejects.
	    searchButton.setEnabled(false);
	    searchEdit.addTextChangedListener(new TextWatcher() {
	      @Override
	      public void onTextChanged(CharSequence s, int start, int before, int count) {
	      }

	      @Override
	      public void beforeTextChanged(CharSequence s, int start, int count,
	          int after) {
	      }

	      @Override
	      public void afterTextChanged(Editable s) {
	        if (s.toString().length()>0) {
	        	searchButton.setEnabled(true);
	        } else {
	        	searchButton.setEnabled(false);
	        }
	      }
	    });
	  }

	/**
	 * Holds one history row's text and its three divider views, stored as the row's tag for reuse.
	 */
	class ViewHolder {
		TextView text;
		View topLine;
		View bottomLine;
		View bottomLineTwo;
	}
}

/*
 * Shows search suggestions for a keyword and colors the keyword inside each suggestion.
 * setSearchText trims the keyword, empties the list and asks AnchorHttpClient for prompts. The
 * answer comes back later as a SearchPromptResolve on the event bus, and
 * onEventSearchAutoPromptFinish keeps it only when its searchKey equals the current keyword.
 * Tapping a row hands that suggestion to the SearchListener set from outside. The fragment is
 * registered on the bus from onCreate until onDestroy, so only answers arriving in that span reach
 * it.
 */
package com.eldanex.community.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.SearchPromptResolve;
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchImagineFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private ImagineAdapter adapter;
	private AnchorHttpClient promptHttp;
	/**
	 * The adapter is built on this same list object, so clearing or filling it and then calling
	 * notifyDataSetChanged updates the rows without a new adapter.
	 */
	private ArrayList<String> promptList = new ArrayList<String>();
	/**
	 * Latest trimmed keyword; any prompt response whose searchKey differs from it is not shown.
	 */
	private String keyword;
	/**
	 * Key of the last accepted response; rows highlight this key, not whatever has been typed
	 * since.
	 */
	private String highlightKey;
	private SearchActivity.SearchListener searchListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		promptHttp = new AnchorHttpClient();
		EventBusManager.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("SearchImagineFragment","SearchMainFragment onCreateView");
		View contentView = inflater.inflate(R.layout.li_fragment_search_imagine, container, false);
		initViews(contentView);
		Bundle bundle = getArguments();
        if (null != bundle) {
        	// The argument may be missing; setSearchText then receives null and does nothing.
        	keyword = bundle.getString("search_key");
        	setSearchText(keyword);
		}
		return contentView;
	}
	
	private void initViews(View parent){
		listView = (ListView) parent.findViewById(R.id.list_search_imagine);
		adapter = new ImagineAdapter(promptList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/** 设置文字 */
	public void setSearchText(String keyword) {
		// Must run only after onCreateView for a non-empty keyword, because adapter is created in
		// initViews.
		if(keyword != null){
			// Stored even when trimming leaves it empty, and then every later prompt response is
			// ignored until a non-empty keyword arrives; for example "  ab " is stored and
			// requested as "ab".
			this.keyword = keyword.trim();
			if(!TextUtils.isEmpty(this.keyword)){
				Logger.debug("SearchImagineFragment","Search Prompt " + this.keyword + " " + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
				// Old suggestions are removed at once, so the list stays empty while the new
				// request is pending.
				promptList.clear();
				adapter.notifyDataSetChanged();
				promptHttp.requestSearchPrompt(this.keyword);
			}
		}
	}
	
	public void setOnSearchListener(SearchActivity.SearchListener searchListener){
		this.searchListener = searchListener;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private class ViewHolder {
		private TextView textView;
	}

	private class ImagineAdapter extends BaseAdapter {

		/**
		 * Holds the same list as promptList, so getCount and getView always read the fragment's
		 * current data.
		 */
		private List<String> items;

		private ImagineAdapter(List<String> data) {
			items = data;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null && position < items.size() ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (items == null || position >= items.size()) {
				return null;
			}
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.li_adapter_search_imagine_item, parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_search_imagine);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String anchor = items.get(position);
			Logger.debug("SearchImagineFragment", "Imagine mKeyWord " + highlightKey);
			holder.textView.setText(highlightKeyword(anchor, highlightKey));
			return convertView;
		}
	}
	
	/**
	 * Pattern.quote makes regex characters in the keyword literal, and each match found gets its
	 * own color span. For example, "Abc abc" with keyword "ab" is colored at 0 to 2 and at 4 to 6.
	 * If matching throws, for instance on a null keyword, the error is logged and the text comes
	 * back with no color.
	 */
	public SpannableStringBuilder highlightKeyword(String originStr, String keyword) {
			Logger.debug("SearchImagineFragment", "Imagine content " + originStr);
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(originStr);
		try {
			// the keyword is matched literally, ignoring case
			Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(originStr);
			int start;
			int end;
			while (matcher.find()) {
				start = matcher.start();
				end = matcher.end();
				spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1fb57a")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return spanBuilder;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSearchAutoPromptFinish(SearchPromptResolve mOnSearchPromptListener) {
		if(!TextUtils.isEmpty(keyword)){
			// Cleared even when the response is for another key, so a late answer for "a" arriving
			// after the keyword became "ab" leaves the list empty until the answer for "ab"
			// arrives.
			promptList.clear();
			if (mOnSearchPromptListener != null && keyword.equals(mOnSearchPromptListener.searchKey)) {
				Logger.debug("SearchImagineFragment","Search Prompt finish " + mOnSearchPromptListener.searchKey + " " + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
				promptList.addAll(mOnSearchPromptListener.searchPromptList);
				
				highlightKey = mOnSearchPromptListener.searchKey;
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions inside promptList reach the listener, and the same suggestion text is
		// logged and passed on.
		if(position >= 0 && position < promptList.size()){
			if(searchListener != null){
				Logger.debug("SearchImagineFragment","Search Data List At " + position + ": " + promptList.get(position));
				searchListener.onSearch(promptList.get(position),false);
			}else{
				Logger.debug("SearchImagineFragment","mOnSearchListener == null");
			}
		}
	}
	
}

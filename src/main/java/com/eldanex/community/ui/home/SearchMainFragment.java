/*
 * Shows the signed-in user's past search keywords as tags, and lets the user search one again or
 * wipe them all. onResume reloads the keywords each time from a per-user file in app storage, read
 * with Java serialization, and shows or hides the history block depending on the adapter count. A
 * tag tap passes its keyword to the SearchActivity.SearchListener set by the host. The clear
 * button opens a confirm dialog whose positive button deletes the file and empties the tags.
 */
package com.eldanex.community.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.SearchHistoryAdapter;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.util.IoUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * @description：显示搜索呈现的历史记录.
 */
public class SearchMainFragment extends BaseFragment implements View.OnClickListener {
    private SearchActivity.SearchListener searchListener;
    private TagFlowLayout tagLayout ;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Backs the tag adapter. It is cleared and refilled in place, followed by notifyDataChanged,
     * so the adapter is never given a new list.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    private TextView clearButton;
    private View  historyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("SearchMainFragment", "SearchMainFragment onCreateView");
        View view = inflater.inflate(R.layout.li_fragment_search_main, container, false);
        initViews(view);
        return view;
    }

    /**
     * The tag click listener reads historyKeywords at tap time, so it always sees the list as last
     * loaded in onResume.
     */
    private void initViews( View view) {
        historyLayout = view.findViewById(R.id.search_history_view_root);
        tagLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
        historyAdapter = new SearchHistoryAdapter(historyKeywords);
        tagLayout.setAdapter(historyAdapter);
        clearButton  = (TextView) view.findViewById(R.id.tv_search_clear);
        clearButton.setOnClickListener(this);
        if (historyKeywords ==null){
            historyKeywords = new ArrayList<>();
        }
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
               // position indexes historyKeywords directly, so the tags must stay in the same
               // order as the list.
               if (historyKeywords.size()>0){
                   /** when click the history. 键入关键字, 搜索  */
                   performSearch(historyKeywords.get(position));
               }
                // Returning true marks every tap as handled.
                return true;
            }
        });

    }

    /**
     * Until a listener is set, performSearch does nothing.
     */
    public void setOnSearchListener(SearchActivity.SearchListener listener){
        this.searchListener = listener ;
    }

    /**
     * The file name is "search_history" followed by the user id, so each user reads their own
     * file. The method returns null when the file is missing or reading fails, because the
     * exception is caught with the list still null. The stream is closed in finally.
     */
    private ArrayList<String> loadHistory() {
        ArrayList<String> list = null;
        File file = getContext().getFileStreamPath("search_history"+UserSession.getUserId());
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(new FileInputStream(file));
            list = (ArrayList<String>) inputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(inputStream);
        }
        return list;
    }

    /**
     * Clears the in-memory tags and hides the block only when the file existed and its delete
     * succeeded. The toast shows either way, and the delete result is returned.
     */
    private boolean clearHistory() {
        File file = getContext().getFileStreamPath("search_history"+UserSession.getUserId());
        boolean result = false;
        if (file.exists()) {
            result = file.delete();
        }
        if (historyKeywords != null && result) {
            historyKeywords.clear();
            historyAdapter.notifyDataChanged();
            historyLayout.setVisibility(View.GONE);
        }
        ToastUtils.showQuickToast(getContext(), "");
        return result;
    }

    /**
     * Only the clear button is handled. In the dialog, the positive button clears the history and
     * the negative button just dismisses it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search_clear:
                UiUtils.createAlertDialog(getContext(), "", "", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                clearHistory();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                break;
                        }
                    }
                }, null, true).show();
                break;
        }
    }

    /**
     * Passes the keyword with false as the second argument.
     */
    public void performSearch(String keyword){
        if (searchListener!=null){ searchListener.onSearch(keyword ,false );}
    }

    /**
     * Reloads on every resume so keywords saved while the fragment was hidden show up. Clearing
     * first means a missing or unreadable file leaves no tags, and the adapter count then decides
     * whether the history block is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String>  list = loadHistory();
        historyKeywords.clear();
        if (list!=null && list.size()!=0){
            historyKeywords.addAll(list);
            historyAdapter.notifyDataChanged();
        }
        if (historyAdapter.getCount()==0){
            historyLayout.setVisibility(View.GONE);
        }else {
            historyLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

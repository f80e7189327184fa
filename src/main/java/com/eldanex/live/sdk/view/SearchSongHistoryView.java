/*
 * Shows the user's saved song search keywords as tags and lets them reuse or delete them. The
 * keywords are a serialized list of strings read from an app-private file named per user id. They
 * are loaded when the view is attached and again on reloadHistory. Tapping a tag passes its
 * keyword to the ResultCallback, and the clear icon asks for confirmation and then deletes the
 * file. The history container is hidden whenever the adapter has no tags.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.util.IoUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.SearchHistoryAdapter;
import com.eldanex.live.sdk.utils.DialogUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class SearchSongHistoryView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /**
     * The adapter is built on this list, so the list is changed in place and notifyDataChanged
     * follows.
     */
    private ArrayList<String> history = new ArrayList<String>();
    private SearchHistoryAdapter historyAdapter;
    /**
     * Null until setOnSearchListener is called, and tag taps are ignored while it is null.
     */
    private ResultCallback listener;
    private RelativeLayout historyContainer;

    public SearchSongHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SearchSongHistoryView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setOnSearchListener(ResultCallback listener) {
        this.listener = listener;
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.ktv_room_search_song_history_layout, this, true);
        historyContainer = (RelativeLayout) findViewById(R.id.rl_search_song_history_container);
        ImageView ivClearHistory = (ImageView) findViewById(R.id.search_song_clear_history);
        ivClearHistory.setOnClickListener(this);
        TagFlowLayout historyFlowLayout = (TagFlowLayout) findViewById(R.id.search_history_flowlayout);
        historyAdapter = new SearchHistoryAdapter(history);
        historyFlowLayout.setAdapter(historyAdapter);

        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning true consumes the tap even when nothing is forwarded.
                if (history.size() > 0 && listener != null) {
                    listener.onResult(history.get(position), false);
                }
                return true;
            }
        });

    }

    /**
     * Reloads from disk on every attach, so the tags match the file's current contents each time
     * the view is shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ArrayList<String> loadHistory = loadHistory();
        history.clear();
        if (loadHistory != null && loadHistory.size() != 0) {
            history.addAll(loadHistory);
            historyAdapter.notifyDataChanged();
        }
        // Visibility follows the adapter count.
        if (historyAdapter.getCount() == 0) {
            historyContainer.setVisibility(GONE);
        } else {
            historyContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_song_clear_history) {
            DialogUtils.showConfirmDialog(getContext(), "", "", "", "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            clearHistory();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reads the file named search_song_history plus the user's uid from the app's private files
     * directory. Returns null when the file is missing or reading fails, so callers treat both
     * cases as no history. The stream is closed in the finally block.
     */
    private ArrayList<String> loadHistory() {
        File historyFile = getContext().getFileStreamPath("search_song_history" + LiveSdkManager.getInstance().getUid());
        if (!historyFile.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(historyFile));
            return (ArrayList<String>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(ois);
        }
        return null;
    }

    /**
     * Memory and the UI are cleared only when the file existed and was deleted. The toast is shown
     * whatever the outcome, and the returned value is the delete result.
     */
    private boolean clearHistory() {
        File historyFile = getContext().getFileStreamPath("search_song_history" + LiveSdkManager.getInstance().getUid());
        boolean result = false;
        if (historyFile.exists()) {
            result = historyFile.delete();
        }
        if (history != null && result == true) {
            history.clear();
            historyAdapter.notifyDataChanged();
            historyContainer.setVisibility(GONE);
        }
        ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
        return result;
    }


    /**
     * Repeats the load-and-show steps of onAttachedToWindow, for refreshing the tags while the
     * view stays attached.
     */
    public void reloadHistory() {
        ArrayList<String> loadHistory = loadHistory();
        history.clear();
        if (loadHistory != null && loadHistory.size() != 0) {
            history.addAll(loadHistory);
            historyAdapter.notifyDataChanged();
        }
        if (historyAdapter.getCount() == 0) {
            historyContainer.setVisibility(GONE);
        } else {
            historyContainer.setVisibility(VISIBLE);
        }
    }


}

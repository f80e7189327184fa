/*
 * The calls a blacklist presenter makes on its screen to update list, loading, messages and empty
 * view.
 */
package com.eldanex.community.ui.personal;

/**
 * What the blacklist presenter asks of its screen.
 */
public interface BlackListView {

	void refreshList();

	void dismissLoading();

	void showToast(String str);

	void showToast(int resId);

	void showEmptyView(boolean show, int errorType);
}

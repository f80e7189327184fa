/*
 * The contract between the blacklist screen and its presenter. setView and init come before any
 * load, and getBlackList returns the one list instance that the presenter refills.
 */
package com.eldanex.community.presenter;

import com.eldanex.community.bean.HomeAnchor;
import com.eldanex.community.ui.personal.BlackListView;

import java.util.List;

/**
 * The signed-in user's blacklist: the presenter keeps the list its screen shows.
 */
public interface BlackListPresenter {

	void setView(BlackListView view);

	void init();

	List<HomeAnchor> getBlackList();

	void onAttach();

	void onDetach();

	void loadBlackList();

	void onAnchorClick(HomeAnchor user);
}

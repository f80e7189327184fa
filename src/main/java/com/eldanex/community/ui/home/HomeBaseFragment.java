/*
 * Base for the older home and recharge pages: subclasses get click handling, a helper that unfolds
 * a hidden panel, and a short toast for a missing network.
 */
package com.eldanex.community.ui.home;

import android.view.View;
import android.widget.Toast;

import com.eldanex.community.R;

/**
 * Page of the older home and recharge screens: handles its own clicks and tells of a missing network.
 */
public abstract class HomeBaseFragment extends BaseFragment implements View.OnClickListener {

	/** Shows a folded panel. */
	protected void expandView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	protected void showNetworkError() {
		Toast.makeText(getActivity(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Connects PrizeListAdapter to the lottery screen's data source.
 */
package com.eldanex.community.adapter;

import android.content.Context;

import com.eldanex.community.ui.personal.SweepStakeActivity;

/** The prize list of the lottery screen taken from its source (the user's own or everyone's). */
public class PrizeRecordAdapter extends PrizeListAdapter {

	/**
	 * The same mine flag picks both the source's ticket list and the row text.
	 */
	public PrizeRecordAdapter(Context context, SweepStakeActivity.ListAdapterSource source, boolean mine) {
		super(context, source.getTickets(mine), mine);
	}
}

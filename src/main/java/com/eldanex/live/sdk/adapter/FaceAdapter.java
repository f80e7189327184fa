/*
 * Fills a grid of emoticon cells from string keys. Each cell shows the emoticon rendered by
 * FaceNames or, for one special key, a button layout instead. Each recycled view keeps a holder
 * with one click listener whose face field is re-pointed on every bind. Clicks reach the
 * OnFaceClickListener only while both the EditText and that listener are set.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.ListBaseAdapter;
import com.eldanex.community.R;
import com.eldanex.live.sdk.bean.FaceNames;

public class FaceAdapter extends ListBaseAdapter<String>{
	private EditText editText;
	private OnFaceClickListener clickListener;
	private Context context2;
	/**
	 * Counts consecutive getView calls for position 0. A call for any other position resets it to
	 * 0.
	 */
	int repeatCount;
	public FaceAdapter(Context context, EditText edit){
		super(context);
		this.editText = edit;
		this.context2 = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder faceViewHolder;
		View view = null;
		if (position==0) {
			repeatCount++;
		}else{
			repeatCount = 0;
		}
		// Example: two calls in a row for position 0 raise repeatCount to 1, then 2. The second
		// call returns the recycled view as it is, without rebinding. A call for position 3 in
		// between resets the count, and without a convertView the cell is always built.
		if (repeatCount>1 && convertView != null) {
			Logger.debug("FaceAdapter", "FaceAdapter <getView> drop");
			view = convertView;
			return view;
		}
		Logger.debug("FaceAdapter", "FaceAdapter getView position "+position);
		if (convertView == null) {
			faceViewHolder = new FaceViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.ktv_face_item, parent, false);
			faceViewHolder.faceText = (TextView)view.findViewById(R.id.faceImg);
			faceViewHolder.btnLayout = (RelativeLayout)view.findViewById(R.id.btnLayout);
			faceViewHolder.clickListener = new FaceClickListener();
			faceViewHolder.faceText.setOnClickListener(faceViewHolder.clickListener);
			faceViewHolder.btnLayout.setOnClickListener(faceViewHolder.clickListener);
			view.setTag(faceViewHolder);
		} else {
			view = convertView;
			faceViewHolder = (FaceViewHolder) convertView.getTag();
		}
		// Both branches set both visibilities, because a recycled view may still carry the other
		// state.
		String faceName = items.get(position);
		if (faceName.equals("20080")) {
			faceViewHolder.faceText.setVisibility(View.GONE);
			faceViewHolder.btnLayout.setVisibility(View.VISIBLE);
		} else {
			faceViewHolder.faceText.setVisibility(View.VISIBLE);
			faceViewHolder.btnLayout.setVisibility(View.GONE);
			faceViewHolder.faceText.setText(FaceNames.replaceEmotionStrToImg(context2, faceName));
		}
		// Re-pointing the shared listener makes a recycled cell report the face it now shows, not
		// the one it was first created for.
		faceViewHolder.clickListener.face = faceName;
		return view;
	}
	
	public interface OnFaceClickListener{
		void onFaceClick(String face);
	}
	
	public void setOnFaceClickListener(OnFaceClickListener listener){
		this.clickListener = listener;
	}
	
	class FaceClickListener implements View.OnClickListener{
		private String face;

		@Override
		public void onClick(View arg0) {
			if (editText != null && clickListener != null) {
				clickListener.onFaceClick(face);
			}
		}
	}
	
	public static class FaceViewHolder{
		TextView faceText;
		FaceClickListener clickListener;
		RelativeLayout btnLayout;
	}
	

}

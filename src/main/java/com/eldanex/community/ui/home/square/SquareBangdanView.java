/*
 * A compound view for one rich-list entry: it inflates its own layout into itself and shows an
 * avatar, a name, a level and a rank badge. Every constructor calls initViews, so the child views
 * exist before any setter runs. setUserInfo keeps the entry so that a click handler can read it
 * back through getUserInfo.
 */
package com.eldanex.community.ui.home.square;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.live.sdk.bean.RichListBean;
import com.eldanex.live.sdk.ui.LevelLayout;

public class SquareBangdanView extends RelativeLayout {
	private RichListBean userInfo;
	private SimpleDraweeView headerImage;
	private TextView nameText;
	private LevelLayout levelLayout;
	private ImageView rankImage;

	public SquareBangdanView(Context context) {
		super(context);
		initViews();
	}

	public SquareBangdanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SquareBangdanView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews(){
		View.inflate(getContext(), R.layout.layout_square_bangdan_view, this);
		rankImage = (ImageView)findViewById(R.id.iv_rank);
		headerImage = (SimpleDraweeView)findViewById(R.id.sdv_header);
		nameText = (TextView)findViewById(R.id.tv_name);
		levelLayout = (LevelLayout)findViewById(R.id.ll_level);
	}

	public void setHeaderNameMargin(int marginTop){
		// The cast expects the name view's parent to be a RelativeLayout; the params are passed
		// back through setLayoutParams so the new top margin triggers a relayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
		lp.topMargin = marginTop;
		nameText.setLayoutParams(lp);
	}

	public void setRankImageRes(int resId){
		rankImage.setImageResource(resId);
	}

	public void setUserInfo(RichListBean userInfo) {
		this.userInfo = userInfo;
		// A null entry is still stored, so getUserInfo returns null, but the avatar, name and
		// level already shown stay on screen.
		if(this.userInfo!=null){
			// head is parsed as a URI and loaded by the drawee view.
			headerImage.setImageURI(Uri.parse(this.userInfo.head));
			nameText.setText(this.userInfo.name);
			levelLayout.setLevel(this.userInfo.level);
		}
	}

	public RichListBean getUserInfo() {
		return userInfo;
	}
}

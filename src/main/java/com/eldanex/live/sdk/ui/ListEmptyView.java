/*
 * Placeholder for an empty or failed list, made of an image above a description line. The
 * constructor inflates the layout and looks up both views. Callers then set the text either
 * directly or through a numeric code that picks a string resource or inline text.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


public class ListEmptyView extends FrameLayout{

	private TextView descriptionView;

	private ImageView icon;

	public ListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.li_layout_empty_view, this);
		icon = (ImageView) findViewById(R.id.iv_empty_img);
		descriptionView = (TextView) findViewById(R.id.tv_empty_discription);
	}

	/**
	 * Null or empty text leaves the current description in place.
	 */
	public void setDescription(String description) {

		if (!TextUtils.isEmpty(description)) {
			descriptionView.setText(description);
		}
	}

	/**
	 * Codes 7 and 12 show the same resource. Any code outside 1–12 leaves the text unchanged, and
	 * no code changes the icon.
	 */
	public void setErrorType(int errorType) {

		switch (errorType) {
		case 1:
			descriptionView.setText(R.string.li_tv_not_net);
			break;
		case 2:
			descriptionView.setText(R.string.li_tv_server_error);
			break;
		case 3:
            descriptionView.setText(R.string.text_tip_no_guanzhu);
            break;

        case 4:
            descriptionView.setText(R.string.text_tip_no_fans);
            break;

        case 5:
            descriptionView.setText(R.string.li_tv_contribution_empty_list);
            break;

        case 6:
            descriptionView.setText(R.string.li_tv_contribution_empty);
            break;

        case 7:
            descriptionView.setText(R.string.li_tv_empty);
            break;

        case 8:
            SpannableString spanStr8 = new SpannableString("当前网络不可用，点击重试");
            StyleSpan span8 = new StyleSpan(Typeface.BOLD);
            // Bolds character offsets 8 through 11, since the end offset 12 is exclusive. The
            // string must therefore be at least 12 characters long, or setSpan throws.
            spanStr8.setSpan(span8, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionView.setText(spanStr8);
            break;


        case 9:
            // These cases wrap plain text in a SpannableString without adding any span, so the
            // text shows as ordinary text.
            SpannableString spanStr9 = new SpannableString("还没有粉丝守护你哦~");
            descriptionView.setText(spanStr9);
            break;


        case 10:
            SpannableString spanStr10 = new SpannableString("您还没有守护任何人哦~");
            descriptionView.setText(spanStr10);
            break;


        case 11:
            SpannableString spanStr11 = new SpannableString("哎哟喂，他还没有粉丝守护哦!");
            descriptionView.setText(spanStr11);
            break;
        case 12:
            descriptionView.setText(R.string.li_tv_empty);
            break;
		}

	}

}

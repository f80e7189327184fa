/*
 * Shows an alert dialog with an optional title, message, up to two buttons and an optional custom
 * view. AlertBuilder only records values. create() builds the dialog and pushes those values
 * through its setters in a fixed order: a non-empty message hides the title and the custom frame,
 * and a custom view then reopens the frame. Either button reports BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to a single DialogInterface.OnClickListener and then dismisses the dialog. Each
 * dismiss() call runs the optional dismiss callback. show() adjusts button weights from their
 * visibility and derives the window width from the screen width.
 */
package com.eldanex.live.lib.widget.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.live.lib.util.AppUtils;

public class KtvAlertDialog extends Dialog implements View.OnClickListener {

	public interface OnDismissCallback {
		void onDismiss();
	}

	public static class AlertBuilder {
		private OnDismissCallback dismissCallback;
		private Context context;
		private CharSequence title;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private CharSequence message;
		private CharSequence bottomText;
		/**
		 * One listener serves both buttons; its which argument tells them apart.
		 */
		private DialogInterface.OnClickListener clickListener;

		private View customView;
		private boolean cancelable = true;
		/**
		 * Left at Java's default of false unless set, so a tap outside the dialog does not close
		 * it by default.
		 */
		private boolean canceledOnTouchOutside;

		public AlertBuilder(Context context) {
			super();
			this.context = context;
		}

		public AlertBuilder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public AlertBuilder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public AlertBuilder setPositiveButton(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public AlertBuilder setNegativeButton(CharSequence negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public AlertBuilder setOnClickListener(DialogInterface.OnClickListener clickListener) {
			this.clickListener = clickListener;
			return this;
		}

		/**
		 * 设置对话框dismiss的回调
		 */
		public AlertBuilder setOnDismissCallBack(OnDismissCallback callback) {
			this.dismissCallback = callback;
			return this;
		}

		/**
		 * 默认为true
		 */
		public AlertBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 当未设置自定义view，默认为false；自定义view之后，默认为false
		 */
		public AlertBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		/**
		 * 设置自定义view
		 */
		public AlertBuilder setView(View view) {
			customView = view;
			return this;
		}

		/**
		 * Order matters here: setMessage runs after setTitle and hides the title whenever the
		 * message is non-empty, so a builder with both shows only the message.
		 */
		public KtvAlertDialog create() {
			KtvAlertDialog dialog = new KtvAlertDialog(context, R.style.li_gAlertDialogTheme);
			dialog.setTitle(title);
			dialog.setBottomText(bottomText);
			dialog.setMessage(message);
			dialog.setPositiveBtn(positiveText);
			dialog.setNegativeBtn(negativeText);
			dialog.setOnClickListener(clickListener);
			dialog.setOnDismissCallBack(dismissCallback);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			// This runs after setMessage, which may have hidden the frame, so a custom view is
			// shown even when a message is also set.
			if (customView != null) {
				dialog.contentFrame.setVisibility(View.VISIBLE);
				dialog.contentFrame.addView(customView);
			}
			return dialog;
		}

		public KtvAlertDialog show() {
			KtvAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}

	private LinearLayout buttonContainer;

	private TextView titleView;
	private TextView subTitleView;
	private TextView messageView;
	private TextView positiveButton;
	private TextView negativeButton;
	private TextView bottomTextView;
	private View middleView;

	private DialogInterface.OnClickListener clickListener;
	private FrameLayout contentFrame;
	private OnDismissCallback onDismissCallback;
	private LinearLayout contentContainer;
	private View midView;

	@SuppressLint("InflateParams")
	public KtvAlertDialog(Context context, int themeResId) {
		super(context, R.style.li_gAlertDialogTheme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.li_dialog_alert_ktv, null);
		setContentView(rootView);
		buttonContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		subTitleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
		messageView = (TextView) rootView.findViewById(R.id.tv_message);
		positiveButton = (TextView) rootView.findViewById(R.id.li_button_ok);
		negativeButton = (TextView) rootView.findViewById(R.id.li_button_cancel);
		bottomTextView = (TextView) rootView.findViewById(R.id.bottom_text);
		bottomTextView.setVisibility(View.GONE);
		middleView = (View) rootView.findViewById(R.id.button_middle_view);
		midView = (View) rootView.findViewById(R.id.view_alert_mid);

		// Looked up through the dialog rather than rootView; this works only because
		// setContentView has already run above.
		contentFrame = (FrameLayout) findViewById(R.id.frame_view);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);

		// Lets clickable spans in the message respond to taps.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		contentContainer = (LinearLayout) rootView.findViewById(R.id.layout_alert_dialog_content);
	}

	@Override
	public void show() {
		Log.i("xxx", "0");
		// With only the positive button visible, it gets weight 4 and the divider between the
		// buttons is hidden. The mirror case widens the negative button but leaves the divider as
		// it is. Visibility here comes from the setters called before show(), for example an empty
		// negative text passed to the builder.
		if (negativeButton.getVisibility() == View.GONE && positiveButton.getVisibility() == View.VISIBLE) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			Log.i("xxx", "1");
			params.weight = 4;
			positiveButton.setLayoutParams(params);
			middleView.setVisibility(View.GONE);
		} else if (positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.VISIBLE) {
			Log.i("xxx", "2");
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.weight = 4;
			negativeButton.setLayoutParams(params);
		}
		super.show();
		getWindow().setWindowAnimations(R.style.li_AlertAnim);

		Display display = getWindow().getWindowManager().getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();

		display.getMetrics(displayMetrics);

		WindowManager.LayoutParams params = getWindow().getAttributes();

		int i = displayMetrics.widthPixels;
		// Width is the screen width minus 85dp. For example, with AppUtils reporting 1080px and
		// 85dp converting to 255px at density 3, the dialog is 825px wide. The attributes are
		// written back after super.show() so they apply to the window now showing.
		params.width = AppUtils.getScreenWidth() - AppUtils.dpToPx(getContext(), 85f);

		getWindow().setAttributes(params);

	}

	@Override
	public void onClick(View v) {
		// The listener is called before dismiss(), so the dismiss callback always fires after the
		// button has been reported.
		int id = v.getId();
		if (id == R.id.li_button_ok) {
			if (clickListener != null) {
				clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			dismiss();
		} else if (id == R.id.li_button_cancel) {
			if (clickListener != null) {
				clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			dismiss();
		} else if (id == R.id.li_button_close) {
			dismiss();
		}
	}

	/**
	 * 设置title
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置Message
	 */
	public void setMessage(CharSequence message) {
		// A non-empty message also hides the title and the content frame; anything that should
		// show alongside it must be set after this call.
		if (TextUtils.isEmpty(message)) {
			subTitleView.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
			subTitleView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			contentFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * Inserts the view at index 0 of the button container, ahead of the buttons, and hides the
	 * title, subtitle and message. AlertBuilder's custom view goes into contentFrame instead and
	 * does not use this method.
	 */
	public void setView(View view) {
		titleView.setVisibility(View.GONE);
		subTitleView.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		buttonContainer.addView(view, 0);

	}

	/**
	 * 设置PositiveButton
	 */
	public void setPositiveBtn(CharSequence text) {
		// Empty or null text hides the button. Non-empty text sets the label but does not make
		// visible again a button that was hidden earlier.
		if (!TextUtils.isEmpty(text)) {
			positiveButton.setText(text);
		} else {
			positiveButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置NegativeButton
	 */
	public void setNegativeBtn(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			negativeButton.setText(text);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
	}

	public void setOnClickListener(DialogInterface.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public TextView getPositiveButton() {
		return positiveButton;
	}

	public TextView getNegativeButton() {
		return negativeButton;
	}

	public void setOnDismissCallBack(OnDismissCallback onDismissCallback) {
		this.onDismissCallback = onDismissCallback;
	}

	public void setBottomText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			bottomTextView.setText(text);
		} else {
			bottomTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void dismiss() {
		// The callback runs after super.dismiss(), so it sees the dialog already dismissed.
		super.dismiss();
		if (onDismissCallback != null) {
			onDismissCallback.onDismiss();
		}
	}

}

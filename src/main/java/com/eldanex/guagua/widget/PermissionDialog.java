/*
 * Alert dialog that shows one permission message with confirm and cancel buttons and reports the
 * choice through PermissionDialogListener. Back and outside touches cannot cancel it, so only the
 * buttons close it. onCreate sets the layout, binds the views, adds the message row and wires the
 * buttons, in that order, since the later steps use the bound fields. The scroll area is as wide
 * as the screen minus twice permission_dialog_margin and is capped at half the screen height once
 * it has been measured.
 */
package com.eldanex.guagua.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldanex.community.R;

/**
 * Dialog提示访问权限申请
 */
public class PermissionDialog extends AlertDialog {
	private ScrollView scrollView;
	private LinearLayout listLayout;
	private Button negativeButton;
	private Button positiveButton;
	private String message;
	private Context context;

	/**
	 * context must be an Activity, because setupContent casts it to read the display size.
	 */
	public PermissionDialog(Context context, String message) {
		super(context, R.style.style_permission_dialog);
		this.message = message;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_dialog_layout);
		bindViews();
		setupContent();
		setupListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Centers the window by changing gravity on its current attributes each time the dialog
		// starts.
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	private void bindViews() {
		scrollView = (ScrollView) findViewById(R.id.permission_dialog_list_scroll);
		listLayout = (LinearLayout) findViewById(R.id.layout_list);
		negativeButton = (Button) findViewById(R.id.negativeBtn);
		positiveButton = (Button) findViewById(R.id.positiveBtn);
	}

	private void setupContent() {
		// The message goes into a permission_list_item row added to the list layout.
		View inflate = View.inflate(context, R.layout.permission_list_item, null);
		((TextView) inflate.findViewById(R.id.item_title)).setText(message);
		listLayout.addView(inflate);
		
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int screenHeight = metrics.heightPixels;
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.permission_dialog_margin) * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Posted so the check runs after the scroll view has been measured. On a 1920px-tall
		// screen, content taller than 960px is fixed at 960 and scrolls, and shorter content keeps
		// wrap_content.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				if (PermissionDialog.this.scrollView.getMeasuredHeight() > screenHeight / 2) {
					scrollView.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.permission_dialog_margin) * 2, screenHeight / 2));
				} else {
					scrollView.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.permission_dialog_margin) * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		});
	}

	private void setupListeners() {
		positiveButton.setOnClickListener(view -> {
			onPositiveClick(view);
		});

		negativeButton.setOnClickListener(view -> {
			onNegativeClick(view);
		});
	}

	/**
	 * The listener is called before the dialog closes, and the dialog closes whether or not a
	 * listener was set.
	 */
	private void onPositiveClick(View view) {
		if (permissionDialogListener != null) {
			permissionDialogListener.onConfirm();
		}
		dismiss();
	}

	private void onNegativeClick(View view) {
		if (permissionDialogListener != null) {
			permissionDialogListener.onCancel();
		}
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * The listener is read when a button is clicked, so it can be set before or after show.
	 */
	public void setOnCertainButtonClickListener(PermissionDialogListener permissionDialogListener) {
		this.permissionDialogListener = permissionDialogListener;
	}

	public interface PermissionDialogListener {
		void onConfirm();

		void onCancel();
	}

	private PermissionDialogListener permissionDialogListener;
}

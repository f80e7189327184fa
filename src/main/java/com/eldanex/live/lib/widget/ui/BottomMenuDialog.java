/*
 * Shows a menu dialog anchored to the bottom of the screen. MenuBuilder collects an optional title
 * and labelled items with their listeners, then show() builds the dialog. The dialog's constructor
 * inflates the layout and adds one button per item. Clicking an item runs that item's listener and
 * then dismisses the dialog, while the cancel button only dismisses it. The dialog keeps the
 * builder's own item list, not a copy, and empties it on dismissal.
 */
package com.eldanex.live.lib.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;

import java.util.ArrayList;

public class BottomMenuDialog extends Dialog {
	public static interface OnMenuItemClickListener {
		public void onItemClick(MenuItem item);
	}

	public static class MenuItem {
		private OnMenuItemClickListener listener;
		private CharSequence label;
		private Object tag;
		/**
		 * Nothing in the shown code assigns this after construction, so every item made by addItem
		 * keeps value 2 and gets black text on the gray selector.
		 */
		private int type = 2; // 1-黑色，其他-灰色
		/**
		 * Passed straight to the button's setEnabled, so a disabled item's button does not react
		 * to taps.
		 */
		private boolean enabled = true;

		public MenuItem(CharSequence label, Object tag, OnMenuItemClickListener listener) {
			super();
			this.label = label;
			this.listener = listener;
			this.tag = tag;
		}

	}

	public static class MenuBuilder {
		private Context context;
		private CharSequence title;
		private ArrayList<MenuItem> items;

		public MenuBuilder(Context context) {
			super();
			this.context = context;
			this.items = new ArrayList<MenuItem>();
		}

		public MenuBuilder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/**
		 * Items keep insertion order, which becomes the order their buttons are added to the
		 * container; duplicate labels or tags stay as separate entries.
		 */
		public MenuBuilder addItem(CharSequence label, Object tag, OnMenuItemClickListener listener) {
			items.add(new MenuItem(label, tag, listener));
			return this;
		}

		/**
		 * Private, so callers get a dialog from the builder only through show().
		 */
		private BottomMenuDialog create() {
			BottomMenuDialog dialog = new BottomMenuDialog(context, title, items);
			return dialog;
		}

		public BottomMenuDialog show() {
			BottomMenuDialog dlg = create();
			dlg.show();
			return dlg;
		}
	}

	private Context context;
	private CharSequence title = null;
	private ArrayList<MenuItem> items;
	private LinearLayout menuContainer;

	/**
	 * The list is stored by reference, so the caller's list is the one dismiss() later clears. The
	 * no-title feature is requested before buildContent calls setContentView, which Android
	 * requires.
	 */
	public BottomMenuDialog(Context context, CharSequence title, ArrayList<MenuItem> items) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		this.context = context;
		this.title = title;
		this.items = items;
		buildContent();
	}

	private void buildContent() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent; the root gets its window placement only through setContentView
		// at the end of buildContent.
		View root = inflater.inflate(R.layout.gg_popup_menu, null);
		menuContainer = (LinearLayout) root.findViewById(R.id.menu_container);
		// 标题
		TextView tv = (TextView) root.findViewById(R.id.popup_menu_title);
		// A null title hides the header, but an empty non-null string still leaves a visible,
		// blank header.
		if (title != null) {
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
		final Resources res = context.getResources();
		// 选项
		int cnt = items.size();
		for (int i = 0; i < cnt; i++) {
			final MenuItem item = items.get(i);
			final Button btn = (Button) inflater.inflate(R.layout.gg_popup_menu_item, null);
			// Every button after the first gets explicit match-parent width and wrap-content
			// height; the first is added without params set here.
			if (i > 0) {
				btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			btn.setText(item.label);
			btn.setEnabled(item.enabled);
			if (item.type == 1) {
				// 黑色
				btn.setBackgroundResource(R.drawable.gg_bg_menu_item_black_selector);
				btn.setTextColor(res.getColor(android.R.color.white));
			} else {
				// 灰色
				btn.setTextColor(res.getColor(android.R.color.black));
				if (item.type == 3) {
					btn.setBackgroundResource(R.drawable.gg_bg_menu_item_gray_selector);
				} else {
					btn.setBackgroundResource(R.drawable.gg_bg_menu_item_gray_selector);
				}
			}
			// The listener runs before dismiss(), so it still sees the dialog showing and the item
			// list not yet cleared.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.listener != null) {
						item.listener.onItemClick(item);
					}
					dismiss();
				}
			});
			menuContainer.addView(btn);
		}
		// 取消按钮
		View cancelBtn = (View) root.findViewById(R.id.popup_menu_btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(root);
	}

	@Override
	public void dismiss() {
		// Because the dialog holds the builder's list instance, a builder reused after dismissal
		// has no items left.
		items.clear();
		super.dismiss();
	}

	@Override
	public void show() {
		// Animation, transparent background, bottom gravity and full width are applied before
		// super.show(), so the first frame already has the final placement.
		Window window = getWindow();
		window.setWindowAnimations(R.style.li_bottomWindowAnim);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		super.show();
	}
}

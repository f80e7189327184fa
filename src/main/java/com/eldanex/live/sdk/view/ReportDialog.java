/*
 * Builds a report menu dialog that sits at the bottom of the screen at full width, from an
 * optional title and a list of text rows. Builder collects the rows and an optional fixed title.
 * show4 constructs the dialog, whose constructor inflates one row per item into the menu
 * container, and then shows it. Clicking a row calls its listener, if any, and dismisses the
 * dialog; the cancel button only dismisses. Dismissing empties the item list, which is the same
 * list the Builder holds.
 */
package com.eldanex.live.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.R;

import java.util.ArrayList;

/**
 * 举报对话框
 */
public class ReportDialog extends Dialog {

    private Context context;
    private CharSequence title = null;
    private ArrayList<MenuItem> items;

    public ReportDialog(Context context, CharSequence title, ArrayList<MenuItem> items) {
        super(context);
        // The no-title feature is requested before initMenu calls setContentView, because Android
        // requires window features to be set before the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        this.context = context;
        this.title = title;
        this.items = items;
        initMenu();
    }

    private void initMenu() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mask = inflater.inflate(R.layout.report_dialog_layout, null);
        LinearLayout menuContainer = (LinearLayout) mask.findViewById(R.id.menu_container);
        TextView devier2 = (TextView) mask.findViewById(R.id.devier2);
        TextView popTitle = (TextView) mask.findViewById(R.id.popup_menu_title);
        // With a null title, both the title text and the divider under it are hidden.
        if (title != null) {
            popTitle.setText(title);
            popTitle.setVisibility(View.VISIBLE);
            devier2.setVisibility(View.VISIBLE);
        } else {
            popTitle.setVisibility(View.GONE);
            devier2.setVisibility(View.GONE);
        }
        context.getResources();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final MenuItem item = items.get(i);
            RelativeLayout layoutItem = (RelativeLayout) inflater.inflate(R.layout.report_menu_item, null);
            // Rows after the first get a match-parent width. The first row is added with whatever
            // default parameters the container generates.
            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutItem.setLayoutParams(layoutParams);
            }
            TextView tvText = (TextView) layoutItem.findViewById(R.id.text);
            TextView devier = (TextView) layoutItem.findViewById(R.id.devier);
            tvText.setText(item.text);
            layoutItem.setEnabled(item.enabled);
            // The last row hides its own divider, so no line sits under the final item.
            if (i == items.size() - 1) {
                devier.setVisibility(View.GONE);
            }
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the dialog closes after every row click either
                    // way.
                    if (item.listener != null) {
                        item.listener.onItemClick(item);
                    }
                    dismiss();
                }
            });
            menuContainer.addView(layoutItem);
        }
        View cancelView = mask.findViewById(R.id.popup_menu_btn_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mask);
    }

    @Override
    public void dismiss() {
        // Clearing here also empties the Builder's list, since both hold the same ArrayList.
        items.clear();
        super.dismiss();
    }

    @Override
    public void show() {
        // Window settings are applied just before showing: bottom gravity, full width, wrapped
        // height, transparent background and the li_bottomWindowAnim animation style.
        final Window window = getWindow();
        assert window != null;
        window.setWindowAnimations(R.style.li_bottomWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        super.show();
    }

    public static interface ItemClickListener {
        /**
         * 项目点击时的回调
         */
        void onItemClick(MenuItem item);
    }

    /**
     * One menu row. enabled defaults to true and is copied to the row view's enabled state.
     */
    public static class MenuItem {
        private CharSequence text;
        private ItemClickListener listener;
        private boolean enabled = true;
        private Object tag;

        public MenuItem(CharSequence text, Object tag, ItemClickListener listener) {
            this.text = text;
            this.listener = listener;
            this.tag = tag;
        }
    }

    /**
     * Menu构建类
     *
     */
    public static class Builder {

        private Context context;
        private CharSequence title;
        private ArrayList<MenuItem> items;

        public Builder(Context context) {
            // Each builder starts with its own empty item list, which create hands to the dialog.
            this.context = context;
            items = new ArrayList<MenuItem>();
        }

        /**
         * 设置菜单标题
         */
        public Builder setDefaultTitle() {
            // Without this call the title stays null and the dialog shows no title.
            title = "举报信息";
            return this;
        }

        /**
         * 添加菜单选项
         */
        public Builder addItem(CharSequence text, ItemClickListener listener) {
            items.add(new MenuItem(text, null, listener));
            return this;
        }

        /**
         * 创建菜单对象
         */
        private ReportDialog create() {
            // This method is private, so dialogs are made only through show4, which always shows
            // them at once.
            ReportDialog dialog = new ReportDialog(context, title, items);
            return dialog;
        }

        /**
         * 创建并显示菜单对象
         */
        public ReportDialog show4() {
            ReportDialog pop = create();
            pop.show();
            return pop;
        }
    }

}

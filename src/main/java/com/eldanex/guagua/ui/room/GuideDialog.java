/*
 * Dialog that shows a landscape guide layout and closes on the first touch anywhere on that
 * layout.
 */
package com.eldanex.guagua.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.eldanex.community.R;

/**
 * 横屏下的引导提示框，点击即关闭
 */
public class GuideDialog extends Dialog {
    LinearLayout guideLayout;
    private Window window;
    private View contentView;
    private Context context;

    public GuideDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.initView();
    }

    private void initView() {
        window = this.getWindow();
        // Inflated with no parent, so the root's layout params are dropped and setContentView
        // gives the view default match-parent size.
        contentView = LayoutInflater.from(context).inflate(R.layout.gg_dialog_guide_in_landscape, null, false);
        window.setContentView(contentView);
        // This lookup only works because the window's content view was set on the line above.
        guideLayout = (LinearLayout) findViewById(R.id.layout_dialog_guide_landscape);
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                dismiss();
                // Returning false leaves the touch unconsumed, but the dialog is already dismissed
                // on the first down event.
                return false;
            }
        });
    }
}

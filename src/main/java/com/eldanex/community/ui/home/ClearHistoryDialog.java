/*
 * A confirmation dialog for clearing browsing history, shown in a window with no title, a custom
 * style and an open/close animation, and offering two text buttons. Confirming only posts a
 * HistoryClearBean on the event bus with this dialog inside it, and cancelling dismisses the
 * dialog.
 */
package com.eldanex.community.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.HistoryClearBean;
import com.eldanex.live.lib.event.EventBusManager;

/**
 * 清除浏览历史的dialog
 *
 */

public class ClearHistoryDialog extends Dialog implements View.OnClickListener {

    private TextView positiveView;
    private TextView negativeView;
    private Context context;

    public ClearHistoryDialog(Context context) {
        super(context, R.style.clearHistoryDialog);
        // The feature is requested in the constructor, before onCreate calls setContentView,
        // because window features cannot be changed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialogAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_ktv_room_history_content);
        positiveView = (TextView) findViewById(R.id.positive_tv_ktv);
        negativeView = (TextView) findViewById(R.id.nagetive_tv_ktv);
        // 设置按钮点击监听
        positiveView.setOnClickListener(this);
        negativeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.positive_tv_ktv:
                // The dialog stays open here; the event carries this instance, so whoever receives
                // it holds the dialog.
                EventBusManager.getInstance().post(new HistoryClearBean(this));
                break;
            case R.id.nagetive_tv_ktv:
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window type is set before super.show() so that it applies when the window is added.
        params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        getWindow().setAttributes(params);
        super.show();
    }

}

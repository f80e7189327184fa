/*
 * Makes a span of text clickable, draws it in the app's link color without an underline, and
 * forwards taps to an optional listener. It reacts to taps only when its TextView has a movement
 * method such as LinkMovementMethod.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eldanex.community.R;

public class ClickableLinkSpan extends ClickableSpan {
    private Context context;
    private OnLinkClickListener listener;
    private int linkColor;

    public ClickableLinkSpan(Context context, OnLinkClickListener listener) {
        this.context = context;
        this.listener = listener;
        // The color is resolved once here, so each redraw reuses it.
        linkColor = context.getResources().getColor(R.color.register_link);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(linkColor);// 链接颜色
        ds.setUnderlineText(false);// 链接下划线
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    public interface OnLinkClickListener {
        void onClick(View v);
    }
}

/*
 * Shows a one-button alert whose title, message and button label live in one inflated layout,
 * built either directly or through the nested Builder. The constructor makes the dialog the OK
 * button's click handler. A tap therefore goes through onClick, which notifies the registered
 * listener with BUTTON_POSITIVE and then dismisses. The overridden dismiss then fires the optional
 * DismissCallback, so the two callbacks run in that order. Before display, a message either loses
 * a colon-terminated first line or has its full-width characters folded to half-width.
 * Builder.create applies its stored values in one pass, and createAndShow also shows the result.
 */
package com.eldanex.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.R;

public class CelebrityDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private TextView okButton;
    private OnClickListener clickListener;
    private DismissCallback dismissCallBack;

    public CelebrityDialog(Context context) {
        this(context, R.style.fansDialog);
    }

    public CelebrityDialog(Context context, int themeResId) {
        super(context, R.style.fansDialog);
        // The layout is inflated without a parent because the dialog window becomes its parent
        // through setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.li_dialog_celebrity, null, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        okButton = (TextView) view.findViewById(R.id.li_button_ok);
        okButton.setOnClickListener(this);
        // LinkMovementMethod lets clickable spans in the message, such as ClickableLinkSpan,
        // receive taps; without it the links would render but not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        setContentView(view);
    }

    @Override
    public void show() {
        // The window animation is set before super.show, because the window starts its enter
        // animation as it is shown.
        getWindow().setWindowAnimations(R.style.li_AlertAnim);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the OK button is routed here, and its listener fires before dismiss, so the
        // DismissCallback runs after it.
        if (id == R.id.li_button_ok) {
            if (clickListener != null) {
                clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty or null title hides the view instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        // message must be non-null because toString is called on it directly.
        String value = message.toString();
        int separatorIndex = value.indexOf("\r\n");
        // The index must be greater than 0, so text with no CRLF or one that starts with CRLF
        // takes the half-width path. For "Note:" followed by CRLF and "Hello", the first line
        // "Note:" ends in a colon, so only "Hello" is shown, and it is not converted to
        // half-width.
        if (separatorIndex > 0) {
            String firstLine = value.substring(0, separatorIndex);
            // Both the ASCII colon and the full-width colon U+FF1A count as the end of the label
            // line.
            if (firstLine.endsWith(":") || firstLine.endsWith("：")) {
                messageView.setText(value.substring(separatorIndex + "\r\n".length()));
                return;
            }
        }
        messageView.setText(toHalfWidth(message.toString()));
    }

    /**
     * 转为半角
     */
    public String toHalfWidth(String QJstr) {
        // Full-width ASCII variants U+FF01 to U+FF5E sit exactly 0xFEE0 above their ASCII forms,
        // so subtracting that offset maps full-width A (U+FF21) to A (U+0041). The ideographic
        // space U+3000 has no such offset and is mapped to a plain space separately; every other
        // character is left unchanged.
        char[] chars = QJstr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 0x3000) {
                chars[i] = 0x0020;
            } else if (chars[i] > 0xFF00 && chars[i] < 0xFF5F) {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    public void setView(View view) {
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }

    public void setPositiveBtn(CharSequence text) {
        // A non-empty label replaces the layout's default text; an empty or null one hides the
        // button.
        if (!TextUtils.isEmpty(text)) {
            okButton.setText(text);
        } else {
            okButton.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnDismissCallBack(DismissCallback dismissCallBack) {
        this.dismissCallBack = dismissCallBack;
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so the callback sees the dialog already dismissed; it fires on
        // every dismiss call, including the one made by the OK button.
        super.dismiss();
        if (dismissCallBack != null) {
            dismissCallBack.onDismiss();
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Holds values until create; cancelable defaults to true and cancelling on an outside touch to
     * false, and create applies both.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private OnClickListener clickListener;
        private boolean cancelable = true;
        private boolean cancelableOnTouchOutside;
        private DismissCallback dismissCallBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle2(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage2(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setClickListener(OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public CelebrityDialog create() {
            // Uses the single-argument constructor and then applies the stored values; message
            // must have been set, because setMessage dereferences it.
            CelebrityDialog dialog = new CelebrityDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setPositiveBtn(positiveText);
            dialog.setOnClickListener(clickListener);
            dialog.setOnDismissCallBack(dismissCallBack);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            return dialog;
        }

        public CelebrityDialog createAndShow() {
            CelebrityDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

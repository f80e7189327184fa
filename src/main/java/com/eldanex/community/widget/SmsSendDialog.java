/*
 * Dialog that shows a hint with its leading character highlighted. When the send view is tapped,
 * it closes itself and opens an SMS composer addressed to a fixed number, with the body prefilled
 * as "MM ".
 */
package com.eldanex.community.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.R;

public class SmsSendDialog extends Dialog implements View.OnClickListener {
    private TextView infoView;
    private String hintText = "*例:如发送\"MM hello123\"";
    private TextView sendView;//发送


    public SmsSendDialog(Context context) {
        super(context, R.style.li_common_dialog);
        setContentView(R.layout.find_pass_layout);

        infoView = findViewById(R.id.tv_send_info);
        SpannableString ss = new SpannableString(hintText);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF3B30"));
        // The span covers only index 0, the leading asterisk of the hint.
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.setText(ss);

        sendView = findViewById(R.id.tv_send);
        sendView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is gone whether or not an SMS app opens.
        this.dismiss();
        Uri uri = Uri.parse("smsto:1069-0000-000000");
        // ACTION_SENDTO with an smsto URI targets messaging apps, and they read the sms_body extra
        // as the prefilled text.
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, uri);
        mIntent.putExtra("sms_body", "MM "); // 短信内容
        try {
            getContext().startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            // No app can handle the SMS intent; nothing to open.
        }
    }
}

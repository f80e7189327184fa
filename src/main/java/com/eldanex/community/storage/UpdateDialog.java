/*
 * Holds the server's update answer and shows at most one confirm dialog for it. showDialog returns
 * without showing anything when no update is flagged, the link is empty, or the offered version
 * equals the running one. A positive click hands the link to whichever app handles ACTION_VIEW.
 */
package com.eldanex.community.storage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

/**
 * 版本更新提示：update 0 无更新，1 可选更新，2 强制更新；确定后用浏览器打开下载地址
 */
public class UpdateDialog {
    private final Context context;
    private final String version;
    private final int update;
    private final String url;
    private final String info;

    public UpdateDialog(Context context, String version, int update, String url, String info) {
        this.context = context;
        this.version = version;
        this.update = update;
        this.url = url;
        this.info = info;
    }

    public void showDialog() {
        // Example: update 1 whose version equals LiveApplication.appVersion shows nothing. Any
        // update value other than 2 that passes these checks is shown as optional.
        if (update <= 0 || TextUtils.isEmpty(url) || TextUtils.equals(version, LiveApplication.appVersion)) {
            return;
        }
        // When forced, the cancel button gets empty text and setCancelable(false) is passed.
        final boolean force = update == 2;
        new KtvAlertDialog.AlertBuilder(context)
                .setTitle(version)
                .setMessage(info)
                .setPositiveButton(context.getString(R.string.li_btn_ok))
                .setNegativeButton(force ? "" : context.getString(R.string.li_btn_cancel))
                .setCancelable(!force)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        // If no app on the device can open the link, an ActivityNotFoundException
                        // is thrown, caught and printed, and the app does not crash.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }
}

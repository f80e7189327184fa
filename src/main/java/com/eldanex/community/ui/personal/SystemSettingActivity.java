/*
 * Runs the system settings screen. Taps on its rows open feedback, message settings, about, the
 * app store page and web pages, and the clear-cache row asks for confirmation before it empties
 * the image directory. The cache size is measured off the main thread by CacheSizeTask and reaches
 * the screen through the event bus, where CacheRefreshListener writes it on the clear button; that
 * listener is registered in onCreate and unregistered in onDestroy. Clearing runs in a fixed
 * order: confirm, show a clearing dialog and start deleting on a worker thread, close the dialog
 * one second later, then measure again 300 ms after that.
 */
package com.eldanex.community.ui.personal;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.net.request.SettingRequest;
import com.eldanex.community.storage.StorageUtils;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.AboutActivity;
import com.eldanex.guagua.util.PrefsUtil;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

public class SystemSettingActivity extends PersonBaseActivity {

    /**
     * Red tip on the about row. A tap on about while the tip shows records it as seen and hides
     * it.
     */
    private TextView newVersionTip;
    TextView loginStatusText;
    Button clearCacheButton;
    Button aboutWebButton;
    KtvAlertDialog progressDialog;

    /**
     * Image directory from StorageUtils. Both the size measurement and the clearing thread read it
     * off the main thread.
     */
    File cacheDir;
    /**
     * Last size written by CacheRefreshListener, in bytes.
     */
    long cacheSize;

    SettingRequest cacheHelper;
    CacheRefreshListener callbackListener;

    // size of all files in the cache directory plus the database file
    static long calculateCacheSize(SystemSettingActivity activity) {
        // listFiles returns null when the directory is missing or unreadable, and that case sums
        // to zero. Only top-level entries are measured, so a subdirectory adds File.length() of
        // the directory itself, not the size of what it holds.
        File[] files = activity.cacheDir.listFiles();
        long size = 0L;
        for (File file : files != null ? files : new File[0]) {
            if (file != null) {
                size += file.length();
            }
        }
        // A database that does not exist yet has length 0 and adds nothing. For example, three 1
        // MB files plus a 200 KB database give 3,145,728 + 204,800 = 3,350,528 bytes.
        File databasePath = activity.getDatabasePath("guagua");
        return databasePath != null ? size + databasePath.length() : size;
    }

    protected final void refreshCacheSize() {

        // The Handler made here binds to the calling thread's looper, which is the main thread
        // when this is reached from ClearingDialogDismissTask. The 300 ms wait therefore runs
        // there, and only the measuring itself moves to a new thread.
        new Handler().postDelayed(new CacheRefreshTask(this), 300L);
    }

    @Override
    public void click(View view) {

        switch (view.getId()) {
            case R.id.feedback:
                Intent intentaaa = new Intent(this, FeedBackActivity.class);
                startActivity(intentaaa);
                break;
            case R.id.update:
                try {
                    // Opening the store page throws ActivityNotFoundException when no app handles
                    // market: links, and that case shows a toast instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast(getString(R.string.activity_market_not_exit));
                }
                break;
            case R.id.msgsetings:
                Intent intent1 = new Intent(this, PushMessageSettingActivity.class);
                startActivity(intent1);
                break;
            case R.id.about:
                if (newVersionTip.getVisibility() == View.VISIBLE) {
                    // Stores 1 under this class's simple name in the new_version_tip preference,
                    // then hides the tip.
                    PrefsUtil.putIntPref(this, "new_version_tip", getClass().getSimpleName(), 1);
                    hideView(newVersionTip);
                }
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.clear_cache:


                KtvAlertDialog.AlertBuilder tempBuidler = new KtvAlertDialog.AlertBuilder(this);
                tempBuidler.setMessage(getResources().getString(R.string.sweep_stake_cancel_msg_chongzhi_is));

                // Confirm hands off to ClearCacheConfirmListener; cancel only dismisses the dialog.
                tempBuidler.setPositiveButton(getResources().getString(R.string.dialog_content_confirm)).setNegativeButton(getResources().getString(R.string.dialog_cancle))
                        .setOnClickListener(new ClearCacheConfirmListener(this));
                tempBuidler.show();

                break;
            case R.id.system_setting_about_web_agreement:

                String path = "http://terms.example/clause/service.html";
                Intent intentad = new Intent();
                intentad.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(path);
                intentad.setData(uri);
                startActivity(intentad);


                break;

            case R.id.payback_tip_link:


                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("guagua://com.eldanex.action_viewweb/file:///android_asset/webhtml/cause.html")));

                break;
        }
    }

    final void showClearingDialog() {
        // The one-second delay is fixed. The dialog closes after 1 s whether or not the deletion
        // thread has finished, so the measurement that follows shows whatever is left at that
        // moment.
        progressDialog = new KtvAlertDialog.AlertBuilder(this).setMessage(getStringById(R.string.cleaning_message)).show();
        new Handler().postDelayed(new ClearingDialogDismissTask(this), 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_setting_activity);
        setTitle(R.string.title_system_setting);
        clearCacheButton = (Button) findViewById(R.id.clear_cache);
        newVersionTip = (TextView) findViewById(R.id.version_update_tip);

        loginStatusText = (TextView) findViewById(R.id.system_setting_login_status);
        aboutWebButton = (Button) findViewById(R.id.system_setting_about_web_agreement);
        // Logged-in users see the terms button instead of the status text. Others keep the button
        // as the layout sets it and see a prompt to log in.
        if (UserSession.isLoggedIn()) {
            hideView(loginStatusText);
            showView(aboutWebButton);
        } else {
            loginStatusText.setText(getStringById(R.string.login_you_should_login));
        }

        cacheDir = StorageUtils.getImageDir();
        // cacheDir and the listener must be set first: CacheSizeTask reads cacheDir through
        // calculateCacheSize on the new thread and posts the size to the listener.
        callbackListener = new CacheRefreshListener(this);
        EventBusManager.getInstance().register(callbackListener);
        new Thread(new CacheSizeTask(this)).start();

        cacheHelper = new SettingRequest(this.toString());
    }

    @Override
    protected void onDestroy() {
        // A size still being computed when the screen closes is posted after this point, when this
        // listener is no longer subscribed.
        EventBusManager.getInstance().unregister(callbackListener);
        super.onDestroy();
    }

    /** The size of the cache, worked out off the main thread. */
    static final class CacheSize {
        final long bytes;

        CacheSize(long bytes) {
            this.bytes = bytes;
        }
    }

    /** Works out the cache size and posts it to the main thread. */
    static final class CacheSizeTask implements Runnable {
        private final SystemSettingActivity activity;

        CacheSizeTask(SystemSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // calculateCacheSize runs on the thread that calls run(), which is a new Thread
            // started from onCreate or CacheRefreshTask. The event bus then delivers the result to
            // CacheRefreshListener on the main thread.
            EventBusManager.getInstance().post(new CacheSize(calculateCacheSize(activity)));
        }
    }

    /** Works the size out again after a clearing. */
    static final class CacheRefreshTask implements Runnable {
        private final SystemSettingActivity activity;

        CacheRefreshTask(SystemSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the main thread after the 300 ms delay and starts a fresh measuring thread,
            // so the file scan stays off the UI thread.
            new Thread(new CacheSizeTask(activity)).start();
        }
    }

    /** Shows the cache size on the clear button (the size label of the settings screen the flow uses). */
    public static final class CacheRefreshListener {
        private final SystemSettingActivity activity;

        CacheRefreshListener(SystemSettingActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventCacheSize(CacheSize size) {
            // The stored value is in bytes, and the button shows it in MiB to two decimals; for
            // example, 5,242,880 / 1,048,576 shows as 5.00 M.
            activity.cacheSize = size.bytes;
            activity.clearCacheButton.setText(String.format("清空缓存  %.2f M", size.bytes / 1048576f));
        }
    }

    /** Confirm on the clear-cache dialog: the cache goes while the clearing dialog shows. */
    static final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
        private final SystemSettingActivity activity;

        ClearCacheConfirmListener(SystemSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the confirm button clears the cache. Cancel or any other button returns without
            // touching it.
            if (which != DialogInterface.BUTTON_POSITIVE) return;
            activity.showClearingDialog();
            // Deletion runs on its own thread and nothing waits for it. When listFiles returns
            // null, nothing is deleted.
            new Thread(() -> {
                File[] files = activity.cacheDir.listFiles();
                if (files != null) for (File file : files) StorageUtils.deleteRecursively(file);
            }).start();
        }
    }

    /** Closes the clearing dialog and shows the new size. */
    static final class ClearingDialogDismissTask implements Runnable {
        private final SystemSettingActivity activity;

        ClearingDialogDismissTask(SystemSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the main thread 1 s after showClearingDialog. refreshCacheSize then
            // schedules the next measurement 300 ms later.
            dismissDialog(activity.progressDialog);
            activity.refreshCacheSize();
        }
    }


}

package com.eldanex.community.ui.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.net.request.SettingRequest;
import com.eldanex.community.utils.FileUtils;
import com.eldanex.modules.event.bus.EventBusManager;
import com.eldanex.modules.utils.PreferenceUtil;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.modules.widget.LoadingDialog;

import java.io.File;

/**
 * Settings screen with feedback, store update, push settings, about, cache clearing and the
 * agreement link. The cache size is worked out off the main thread.
 */
public class SystemSettingActivity extends PersonBaseActivity {

    private TextView newVersionTip;
    TextView loginStatusText;
    Button clearCacheButton;
    Button aboutWebButton;
    LoadingDialog progressDialog;

    File cacheDir;
    long cacheSize;

    SettingRequest cacheHelper;
    CacheRefreshListener callbackListener;

    // size of all files in the cache directory plus the database file
    static long calculateCacheSize(SystemSettingActivity activity) {
        // Only direct children of the cache directory are summed; subdirectories are not walked.
        File[] files = activity.cacheDir.listFiles();
        long size = 0L;
        for (File file : files) {
            if (file != null) {
                size += file.length();
            }
        }
        File databasePath = activity.getDatabasePath("guagua");
        // The database file "guagua" is added only when a path is returned.
        return databasePath != null ? size + databasePath.length() : size;
    }

    protected final void refreshCacheSize() {

        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one. CacheRefreshTask runs after 300 ms.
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
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The store opens in its own task. A device with nothing to handle market:
                    // links throws ActivityNotFoundException, which becomes a toast.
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
                    // Records under this class's simple name that the tip was seen, then hides it.
                    PreferenceUtil.putInt(this, "new_version_tip", getClass().getSimpleName(), 1);
                    hideView(newVersionTip);
                }
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.clear_cache:


                DialogBuilder tempBuidler = new DialogBuilder(this);
                tempBuidler.setMessage(getResources().getString(R.string.sweep_stake_cancel_msg_chongzhi_is));

                // Confirm hands off to ClearCacheConfirmListener. The null cancel listener only
                // dismisses the dialog.
                tempBuidler.setPositiveButton(getResources().getString(R.string.dialog_content_confirm), new ClearCacheConfirmListener(this)).setNegativeButton(getResources().getString(R.string.dialog_cancle), null);
                tempBuidler.create().show();

                break;
            case R.id.system_setting_about_web_agreement:

                // The agreement button is only made visible for a logged-in user in onCreate.
                String path = ((GuaGuaApplication) getApplicationContext()).getUserManager().getAgreementUrl();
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
        progressDialog = new DialogBuilder(this).setMessage(getStringById(R.string.cleaning_message)).show();
        // The clearing dialog stays up for one second before ClearingDialogDismissTask runs.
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
        if (((GuaGuaApplication) getApplicationContext()).getUserManager().isLogin()) {
            hideView(loginStatusText);
            showView(aboutWebButton);
        } else {
            loginStatusText.setText(getStringById(R.string.login_you_should_login));
        }

        cacheDir = FileUtils.getCacheDir();
        // cacheDir must be set first, since CacheSizeTask reads it through calculateCacheSize on
        // the new thread.
        new Thread(new CacheSizeTask(this)).start();
        callbackListener = new CacheRefreshListener(this);
        EventBusManager.getInstance().getDispatcher().register(callbackListener);

        cacheHelper = new SettingRequest(this.toString());
    }


}

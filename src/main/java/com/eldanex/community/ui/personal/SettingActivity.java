/*
 * Settings screen that routes taps on its rows to their actions. These open help, feedback and
 * terms pages in a web view, open the account-deletion screen, send the user to a system or vendor
 * permission screen, clear the image cache, or sign out. Each onResume measures the cache size on
 * a worker thread and stores it in cacheSize, which confirmClearCache checks before it offers to
 * clear. Clearing and sign-out both run through chains of delayed Handler posts and background
 * threads. These return to the UI thread with runOnUiThread before they touch views.
 */
package com.eldanex.community.ui.personal;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.storage.StorageUtils;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

	private RelativeLayout closePermissionsLayout,deleteAccountLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private Button exitButton;
	private KtvAlertDialog exitDialog;
	private RelativeLayout clearCacheLayout;
	private TextView cacheSizeText;
	/**
	 * Cache size in megabytes as last shown; it stays 0 until a non-empty cache is measured, and
	 * it gates confirmClearCache.
	 */
	private float cacheSize;
	/**
	 * Written by the worker thread in loadCacheSize and read afterwards on the UI thread.
	 */
	private long cacheBytes;
	/**
	 * Image directory that loadCacheSize measures and clearCache deletes; set once in onCreate.
	 */
	private File cacheDir;
	private KtvAlertDialog clearingDialog;
	private ImageView backButton;
	private TextView serviceTermsText;
	private TextView privacyTermsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_setting);
		backButton = findViewById(R.id.iv_back_setting);
		backButton.setOnClickListener(this);
        closePermissionsLayout = (RelativeLayout) findViewById(R.id.layout_setting_close_permissions);
        deleteAccountLayout = findViewById(R.id.layout_delete_account);
		aboutLayout = (RelativeLayout) findViewById(R.id.layout_setting_about);
		feedbackLayout = findViewById(R.id.layout_setting_feedback);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.layout_setting_clear_cache);
		clearCacheLayout.setOnClickListener(this);
		cacheSizeText = (TextView) findViewById(R.id.show_cache_size);
		exitButton = (Button) findViewById(R.id.btn_setting_exit);
        closePermissionsLayout.setOnClickListener(this);
        serviceTermsText = findViewById(R.id.tv_login_description);
        privacyTermsText = findViewById(R.id.tv_login_description2);
        serviceTermsText.setOnClickListener(this);
        privacyTermsText.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		// Assigned in onCreate, which runs before onResume first calls loadCacheSize, which reads
		// it.
		cacheDir = StorageUtils.getImageDir();
	}

	@Override
	protected boolean isTitleBarEnabled() {
		return false;
	}

	/**
	 * Measures the directory off the UI thread, then formats the label on the UI thread. The byte
	 * count is divided by 1,048,576 to two decimals, rounded up. For example, 1,000,000 bytes
	 * gives 0.9536… and shows 0.96 M, and 1,572,864 bytes shows 1.5 M. When the measured size is
	 * 0, the label and cacheSize keep their earlier values.
	 */
	private void loadCacheSize() {
		new Thread(new Runnable() {
			public void run() {
				cacheBytes = StorageUtils.getDirSize(cacheDir);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cacheBytes > 0) {
							BigDecimal bigByte = new BigDecimal(cacheBytes);
							BigDecimal bigm = new BigDecimal(1024 * 1024);// 1m
							cacheSize = bigByte.divide(bigm, 2,
									BigDecimal.ROUND_UP).floatValue();
							cacheSizeText.setText("清空缓存  " + cacheSize + " M");
						}
					}
				});
			}
		}).start();
	}

	private void confirmClearCache() {
		// With no measured cache (cacheSize still 0) the tap does nothing and no dialog appears.
		if (cacheSize > 0.0f) {
			UiUtils.createAlertDialog(SettingActivity.this, null, getString(R.string.text_alert_clearcache), getString(R.string.live_confirm), getResources().getString(R.string.live_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							scheduleClearCache();
							break;
					}
				}
			}, null, true).show();
		}
	}

	/**
	 * Starts clearing 300 ms later on the UI thread, after the confirmation dialog has closed.
	 */
	protected void scheduleClearCache() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				clearCache();
			}
		}, 300);
	}

	/**
	 * Shows a progress dialog and waits one second. A worker thread then calls clear() on the
	 * result of buildAuthParams() and deletes the cache directory. The result goes back to the UI
	 * thread, which dismisses the dialog.
	 */
	public void clearCache() {
		clearingDialog = new KtvAlertDialog.AlertBuilder(SettingActivity.this).setMessage(getResources().getString(R.string.text_clearcache_ing)).create();
		clearingDialog.show();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// An exception here is only printed, so the directory deletion still runs.
						try {
							LiveApplication.getInstance2().buildAuthParams().clear();
						} catch (Exception e) {
							e.printStackTrace();
						}
						final boolean deleted = StorageUtils.deleteRecursively(cacheDir);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								clearingDialog.dismiss();
								// If deletion fails, the dialog still closes but the label and
								// cacheSize keep the old size, so the user can try again.
								if (deleted) {
									cacheSizeText.setText(getResources().getString(R.string.text_nocache));
									cacheSize = 0.0f;
								}
							}
						});
					}
				}).start();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.layout_setting_close_permissions:
				// The dialog's confirm button leads through onPermissionDialogResult to
				// openPermissionSettings.
				UiUtils.createAlertDialog(SettingActivity.this, getString(R.string.dialog_privacy_title),
						getString(R.string.dialog_privacy_content),
						getString(R.string.live_confirm),
						getResources().getString(R.string.live_cancel),
						this::onPermissionDialogResult, null, true).show();
				break;
			case R.id.layout_setting_clear_cache:
				confirmClearCache();
				break;
			case R.id.layout_setting_about:
				UiUtils.openWebView(SettingActivity.this, "http://help.example/app/about.html", true);
				break;
			case R.id.layout_setting_feedback:
				UiUtils.openWebView(this,"http://help.example/app/feedback.html",true);
				break;
			case R.id.tv_login_description:
				UiUtils.openWebView(this,"http://terms.example/clause/service.html",true);
				break;
			case R.id.tv_login_description2:
				UiUtils.openWebView(this,"http://terms.example/clause/Privacy.html",true);
				break;
			// The account-deletion flow itself runs in PrivacyAndDelActivity.
			case R.id.layout_delete_account:
				Intent intent = new Intent(this, PrivacyAndDelActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_setting_exit:
				UiUtils.createAlertDialog(SettingActivity.this, null, getString(R.string.live_home_quit_app_confirm),
						getString(R.string.live_confirm),
						getResources().getString(R.string.live_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// After confirmation, sign-out starts 200 ms later on the
										// UI thread.
										new Handler().postDelayed(new Runnable() {
											public void run() {
												logoutAndExit();
											}
										}, 200);
										break;
								}
							}
						}, null, true).show();
				break;
			case R.id.iv_back_setting:
				finish();
				break;
		}
	}

	/**
	 * Only the positive button acts; cancel just closes the dialog.
	 */
	private void onPermissionDialogResult(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			openPermissionSettings();
			break;
		}
	}

	/**
	 * Picks a permission screen by the lower-cased Build.BRAND. Three vendor branches try their
	 * own screens. Any other brand goes straight to the system app-details page, and only that
	 * default branch has no catch around startActivity.
	 */
	private void openPermissionSettings() {
		String sdk = Build.VERSION.SDK;
		String model = Build.MODEL;
		String release = Build.VERSION.RELEASE;
		String brand = Build.BRAND;// 手机厂商

		Log.d("SettingActivity", "sdk:"+sdk+"\tmodel:"+model+"\trelease:"+release+"\tbrand:"+brand);
		// Two brand strings share the first branch; each comparison is an exact match after
		// lower-casing.
		if (TextUtils.equals(brand.toLowerCase(), "redmi") ||
				TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
			openMiuiPermissionSettings();
		} else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
			openMeizuPermissionSettings();
		} else if (TextUtils.equals(brand.toLowerCase(), "huawei") ||
				TextUtils.equals(brand.toLowerCase(), "honor")) {
			openHuaweiPermissionSettings();
		} else {
			startActivity(buildAppDetailsIntent());
		}
	}

	/**
	 * Tries two editor activities in turn. startActivity throws when the named component can't be
	 * found, and each catch moves on to the next option, ending at the system app-details page.
	 */
	private void openMiuiPermissionSettings() {
		try {
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.setClassName("com.miui.securitycenter",
					"com.miui.permcenter.permissions.PermissionsEditorActivity");
			// Tells the permission editor which package to show, taken from the running app.
			intent.putExtra("extra_pkgname", getApplicationContext().getPackageName());
			startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
				intent.setClassName("com.miui.securitycenter",
						"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
				intent.putExtra("extra_pkgname", getApplicationContext().getPackageName());
				startActivity(intent);
			} catch (Exception e1) {
				startActivity(buildAppDetailsIntent());
			}
		}
	}

	private void openMeizuPermissionSettings() {
		try {
			Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("packageName", "com.eldanex.community");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(buildAppDetailsIntent());
		}
	}

	private void openHuaweiPermissionSettings() {
		try {
			Intent intent = new Intent();
			// Starts the vendor screen in a new task; any exception falls back to the app-details
			// page.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.huawei.systemmanager",
					"com.huawei.permissionmanager.ui.MainActivity");
			intent.setComponent(comp);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(buildAppDetailsIntent());
		}
	}

	/**
	 * Builds an intent for the system screen that shows this app's details, without starting it.
	 * From API 9 it uses ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI. On API 8 and
	 * lower it addresses the settings app's InstalledAppDetails activity and passes the package
	 * name as an extra.
	 */
	private Intent buildAppDetailsIntent() {

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 9) {
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}

		return intent;
	}

	/**
	 * Clears the stored user level at once. It then shows, for 600 ms, a dialog with no buttons
	 * that the user can't cancel. After that it ends the session, signs out of the Tencent SDK,
	 * opens the login screen and calls ActivityStack.finishAll().
	 */
	private void logoutAndExit() {
		PreferenceUtils.clearUserLevel(getApplicationContext());
		// The button labels are empty, and the next two lines hide both buttons, so the dialog
		// shows only a message.
		exitDialog = UiUtils.createAlertDialog(SettingActivity.this, null, getString(R.string.live_exiting_login), "", "", null, null, false);
		exitDialog.getPositiveButton().setVisibility(View.GONE);
		exitDialog.getNegativeButton().setVisibility(View.GONE);
		exitDialog.setCancelable(false);
		exitDialog.show();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				exitDialog.dismiss();
				UserSession.logout();
				Tencent.createInstance("YOUR_QQ_APP_ID", SettingActivity.this).logout(SettingActivity.this);
				Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
				ActivityStack.finishAll();
			}
		}, 600);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the size shown reflects changes made while another screen was
		// in front.
		loadCacheSize();
		super.onResume();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows window attachment; onDetachedFromWindow unregisters it.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}
}

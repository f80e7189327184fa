/*
 * Lets the user turn push, sound, vibration and preview on or off, each shown by the selected
 * state of an ImageView. onCreate fills the switches from the stored setting, click toggles them,
 * and finish writes them back before leaving. Turning push on or off also shrinks or grows the
 * sub-settings with a scale animation, and onAnimationEnd then hides or shows that view to match.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.live.lib.util.PreferenceUtils;

public class PushMessageSettingActivity extends PersonBaseActivity implements
		Animation.AnimationListener {

	private View subSettingsView;
	private ImageView vibrateSwitch;
	private ImageView soundSwitch;
	private ImageView pushSwitch;
	private ImageView showPreviewSwitch;
	ScaleAnimation collapseAnimation;
	ScaleAnimation expandAnimation;

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.push_push_setting:
			// The push switch flips at once; whether the sub-settings shrink or grow depends only
			// on their visibility now, not on the new switch state.
			pushSwitch.setSelected(!pushSwitch.isSelected());
			if (subSettingsView.getVisibility() == View.VISIBLE) {
				// Scales height from full to zero over 300 ms around an absolute pivot. fillAfter
				// holds the last frame until onAnimationEnd hides the view.
				collapseAnimation = new ScaleAnimation(1f, 1f, 1f, 0f, 0, 1f);
				collapseAnimation.setDuration(300);
				collapseAnimation.setFillAfter(true);
				collapseAnimation.setAnimationListener(this);
				subSettingsView.startAnimation(collapseAnimation);
			} else {
				expandAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, 0, 0f);
				expandAnimation.setDuration(300);
				expandAnimation.setFillAfter(true);
				expandAnimation.setAnimationListener(this);
				subSettingsView.startAnimation(expandAnimation);
				// This break leaves the switch before the shared break below; both branches end
				// the case.
				break;
			}
			break;
		case R.id.push_vibrate_setting:
			vibrateSwitch.setSelected(!vibrateSwitch.isSelected());
			break;
		case R.id.push_sound_setting:
			soundSwitch.setSelected(!soundSwitch.isSelected());
			break;
		case R.id.push_showpreview_setting:
			showPreviewSwitch.setSelected(!showPreviewSwitch.isSelected());
			break;
		}

	}

	/**
	 * Every exit through finish() saves the switches, including back navigation that calls it.
	 */
	@Override
	public void finish() {
		StringBuilder pushSettings = new StringBuilder();
		// Each switch writes 0 when selected and 1 otherwise, in the order push, sound, vibrate,
		// preview, then a fixed quiet period. For example, push on, sound on, vibrate off and
		// preview on store "0|0|1|0|22:00|8:00".
		if (pushSwitch.isSelected())// 是否接收消息推送,0为接收,1为不接收.
			pushSettings.append("0|");
		else
			pushSettings.append("1|");

		if (soundSwitch.isSelected())// 是否播放提示音,0为播放,1为不播放
			pushSettings.append("0|");
		else
			pushSettings.append("1|");

		if (vibrateSwitch.isSelected())
			pushSettings.append("0|");
		else
			pushSettings.append("1|");

		if (showPreviewSwitch.isSelected())
			pushSettings.append("0|");
		else
			pushSettings.append("1|");

		pushSettings.append("22:00|8:00");
		PreferenceUtils.putString(this, "guagua",
				"key_push_setting", pushSettings.toString());
		LiveApplication app = (LiveApplication) getApplicationContext();
		// The application is told to reload the push setting right after it is stored.
		app.refreshPushSetting();
		super.finish();
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

		// The animation is matched by identity; anything other than the last expand animation is
		// treated as a collapse.
		if (arg0 == expandAnimation) {
			showView(subSettingsView);
		} else {
			hideView(subSettingsView);
		}

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_setting);
		setTitle(getString(R.string.push_setting));
		subSettingsView = findViewById(R.id.push_sub_setting);
		vibrateSwitch = (ImageView) findViewById(R.id.push_vibrate_setting_switch);
		soundSwitch = (ImageView) findViewById(R.id.push_sound_setting_switch);
		// Sound starts on when nothing is stored; any stored value overrides it below.
		soundSwitch.setSelected(true);
		showPreviewSwitch = (ImageView) findViewById(R.id.push_showpreview_setting_switch);
		pushSwitch = (ImageView) findViewById(R.id.push_push_setting_switch);

		String pushSettings = PreferenceUtils.getString(this,
				"guagua", "key_push_setting");
		if (!TextUtils.isEmpty(pushSettings)) {
			// The stored string must have at least four numeric fields, matching the order written
			// in finish(). Fewer fields or a non-number throws; a value other than 0 or 1 leaves
			// that switch as it was.
			String[] settings = pushSettings.split("\\|");
			// 是否播放提示音,0为播放,1为不播放
			if (Integer.valueOf(settings[1]).intValue() == 0) {
				soundSwitch.setSelected(true);
			} else if (Integer.valueOf(settings[1]).intValue() == 1) {
				soundSwitch.setSelected(false);
			}
			// 是否震动
			if (Integer.valueOf(settings[2]).intValue() == 0) {
				vibrateSwitch.setSelected(true);
			} else if (Integer.valueOf(settings[2]).intValue() == 1) {
				vibrateSwitch.setSelected(false);
			}
			// 是否时时预览
			if (Integer.valueOf(settings[3]).intValue() == 0) {
				showPreviewSwitch.setSelected(true);
			} else if (Integer.valueOf(settings[3]).intValue() == 1) {
				showPreviewSwitch.setSelected(false);
			}
			// 是否接收消息推送,0为接收,1为不接收.
			if (Integer.valueOf(settings[0]).intValue() == 0) {
				// A stored 0 for push selects the push switch and hides the sub-settings; 1 does
				// the reverse.
				pushSwitch.setSelected(true);
				hideView(subSettingsView);
			} else if (Integer.valueOf(settings[0]).intValue() == 1) {
				pushSwitch.setSelected(false);
				showView(subSettingsView);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

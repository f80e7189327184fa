/*
 * Lets the user edit their nickname, send it to the server and return the saved name to the
 * calling screen. onCreate fills the edit box from the "nickname" extra, caps input with a length
 * filter and registers ModifyInfoListener on the event bus; a text watcher keeps an "n/20" counter
 * current as the user types. The right button checks the trimmed length, opens a non-cancelable
 * dialog and sends the request. The ModifyUserInfo answer then closes the dialog and either
 * finishes with RESULT_OK or shows the error. The dialog field is the shared state: while it is
 * null, answers are ignored.
 */
package com.eldanex.community.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.ModifyUserInfo;
import com.eldanex.community.net.request.VipInfoRequester;
import com.eldanex.community.utils.CharLengthFilter;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPersonInfoActivity extends PersonBaseActivity {

	TextView tipView;

	GEditText nicknameEdit;
	ModifyInfoListener infoListener;

	KtvAlertDialog dialog;
	int limit;
	String nickname = "";
	boolean checked;

	VipInfoRequester vipRequester;

	// Returns true as soon as s holds a character outside the allowed XML character ranges.
	public static boolean isValidText(String s) {
		int j = s.length();
		for (int i = 0; i < j; i++) {
			char c = s.charAt(i);
			// Example: a tab or a letter passes, while U+0001 or U+FFFE falls outside every range,
			// so the method returns true at that index.
			boolean allowed = c == '\0' || c == '\t' || c == '\n' || c == '\r'
					|| (c >= ' ' && c <= '\uD7FF')
					|| (c >= '\uE000' && c <= '\uFFFD')
					|| (c >= 0x10000 && c <= 0x10ffff);
			if (!allowed)
				return true;
		}
		// An empty string, or one whose characters are all in range, gives false.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_userinfo);
		setTitle(R.string.modify_nickname);
		setRightButtonImage(R.drawable.selector_ok_btn);
		tipView = (TextView) findViewById(R.id.modify_person_tip_tv);
		nicknameEdit = (GEditText) findViewById(R.id.modify_nickname_et);
		// The filter is installed before setText, so the nickname taken from the intent also
		// passes through it.
		nicknameEdit
				.setFilters(new InputFilter[] { new CharLengthFilter(20) });
		// The watcher is added before setText, so afterTextChanged runs for the initial nickname
		// and the counter starts filled in rather than blank.
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
		nicknameEdit.setText(getIntent().getStringExtra("nickname"));
		// Puts the cursor at the end of the text, falling back to position 0 when getText is null.
		nicknameEdit
				.setSelection(nicknameEdit.getText() == null ? 0 : nicknameEdit
						.getText().length());
		infoListener = new ModifyInfoListener(this);
		// Registered here and unregistered in onDestroy; only between the two do ModifyUserInfo
		// events reach this screen.
		registerListener(infoListener);
		
		vipRequester = new VipInfoRequester(getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListener(infoListener);
	}

	@Override
	public void onRightBtnClick(View v) {
		// Both bounds are inclusive: a length of 4 or 20 passes, while 3 or 21 shows the limit
		// toast and sends nothing.
		if( UiUtils.getTextLength( nicknameEdit.getText().toString().trim() ) < 4 ||
				UiUtils.getTextLength( nicknameEdit.getText().toString().trim() ) > 20 ){
			showToast(R.string.modify_nickname_limit_error);
		}
		else {
			// The dialog is kept in a field until the answer arrives or NicknameSaveListener
			// clears it, and ModifyInfoListener acts only while the field is set.
			dialog = new KtvAlertDialog.AlertBuilder(this)
					.setMessage(getString2(R.string.notify))
					.setNegativeButton(getString2(2131099865))
					.setOnClickListener(new NicknameSaveListener(this)).show();
			// Not cancelable, so the back key cannot close it and leave the field still set.
			dialog.setCancelable(false);
			String s = nicknameEdit.getText().toString().trim();
			// The request is sent after the dialog field is assigned, so the answer, delivered on
			// the main thread, finds the field set.
			vipRequester.modifyNickname(s);
		}
	}

	/** Shows the nickname's length (a Chinese character counts 2) against the limit of 20. */
	static final class NicknameTextWatcher implements TextWatcher {
		private final ModifyPersonInfoActivity activity;

		NicknameTextWatcher(ModifyPersonInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The trimmed text is measured and the result is kept in limit and shown as, for
			// example, "7/20".
			activity.limit = UiUtils.getTextLength(s.toString().trim());
			activity.tipView.setText(activity.limit + "/20");
		}
	}

	/** Cancel on the saving dialog: the page stops waiting for the answer. */
	static final class NicknameSaveListener implements DialogInterface.OnClickListener {
		private final ModifyPersonInfoActivity activity;

		NicknameSaveListener(ModifyPersonInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface d, int which) {
			// Clearing the field makes ModifyInfoListener drop the later answer, so the page
			// neither finishes nor shows a toast.
			activity.dialog = null;
		}
	}

	/** The save's answer: the new nickname goes back to the caller, an error is shown. */
	public static final class ModifyInfoListener {
		private final ModifyPersonInfoActivity activity;

		ModifyInfoListener(ModifyPersonInfoActivity activity) {
			this.activity = activity;
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventModifyUserInfo(ModifyUserInfo info) {
			// Drops answers that arrive when no save is pending, and events of any other type.
			if (activity.dialog == null || info.type != ModifyUserInfo.TYPE_NAME_OR_SIGN) return;
			dismissDialog(activity.dialog);
			activity.dialog = null;
			if (info.isSuccess()) {
				// Takes the name from the edit box, trimmed the same way as when it was sent.
				activity.nickname = activity.nicknameEdit.getText().toString().trim();
				activity.setResult(RESULT_OK, new Intent().putExtra("nickname", activity.nickname));
				activity.finish();
			} else {
				activity.showToast(info.getMessage());
			}
		}
	}
}

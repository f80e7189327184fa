package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.net.request.VipInfoRequester;
import com.eldanex.community.util.MaxLengthFilter;
import com.eldanex.modules.util.InputUtil;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.modules.widget.GEditText;
import com.eldanex.modules.widget.LoadingDialog;

/**
 * Screen for editing the nickname; the trimmed text is sent through vipRequester when the right
 * button is pressed.
 */
public class ModifyPersonInfoActivity extends PersonBaseActivity {

	TextView tipView;

	GEditText nicknameEdit;
	ModifyInfoListener infoListener;

	LoadingDialog dialog;
	int limit;
	String nickname = "";
	boolean checked;

	VipInfoRequester vipRequester;

	// Returns true as soon as s holds a character outside the allowed XML character ranges.
	public static boolean isValidText(String s) {
		int j = s.length();
		for (int i = 0; i < j; i++) {
			char c = s.charAt(i);
			boolean allowed = c == '\0' || c == '\t' || c == '\n' || c == '\r'
					|| (c >= ' ' && c <= '\uD7FF')
					|| (c >= '\uE000' && c <= '\uFFFD')
					|| (c >= 0x10000 && c <= 0x10ffff);
			if (!allowed)
				return true;
		}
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
		// The length filter also applies to setText, so a longer nickname passed in the intent is
		// cut before it is shown.
		nicknameEdit
				.setFilters(new InputFilter[] { new MaxLengthFilter(20) });
		// The watcher is added before setText, so it also sees the initial nickname from the
		// intent.
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
		nicknameEdit.setText(getIntent().getStringExtra("nickname"));
		// Puts the cursor after the last character of the prefilled nickname.
		nicknameEdit
				.setSelection(nicknameEdit.getText() == null ? 0 : nicknameEdit
						.getText().length());
		infoListener = new ModifyInfoListener(this);
		registerListener(infoListener);
		
		vipRequester = new VipInfoRequester(getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerListener in onCreate so the bus stops delivering to this finished
		// screen.
		unregisterListener(infoListener);
	}

	@Override
	public void onRightBtnClick(View v) {
		// Length is measured by InputUtil.getLength on the trimmed text; only 4 to 20 inclusive is
		// accepted.
		if( InputUtil.getLength( nicknameEdit.getText().toString().trim() ) < 4 ||
				InputUtil.getLength( nicknameEdit.getText().toString().trim() ) > 20 ){
			showToast(R.string.modify_nickname_limit_error);
		}
		else {
			dialog = new DialogBuilder(this)
					.setMessage(getString2(R.string.notify))
					.setNegativeButton(getString2(2131099865),
							new NicknameSaveListener(this)).show();
			// The back key cannot close this dialog; only its button does.
			dialog.setCancelable(false);
			// The request sends the same trimmed value that passed the length check.
			String s = nicknameEdit.getText().toString().trim();
			vipRequester.modifyNickname(s);
		}
	}
}

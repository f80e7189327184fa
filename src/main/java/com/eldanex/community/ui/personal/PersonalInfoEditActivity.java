/*
 * Edits one text field of the current user and saves it through HomeRequest: the nickname when the
 * req_id extra is 1000, the signature when it is 1001. Each field has a budget in weighted units,
 * 20 or 76, counted as AppUtils.getDisplayWidth plus one extra per punctuation character. The
 * counter shows what is left of the budget. A TextWatcher reverts multi-character insertions that
 * contain characters outside the accepted XML ranges, using the text and cursor saved just before
 * the change. Submitting trims, validates and sends the text. The ModifyUserInfo event then either
 * reports an error or writes the value into UserSession and closes the screen.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.ModifyUserInfo;
import com.eldanex.community.event.account.TokenExpiredEvent;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.utils.CharLengthFilter;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.sdk.utils.SensitivewordFilter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoEditActivity extends LiveBaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private GEditText editText;
	private ImageButton clearButton;
	private ImageButton submitButton;
	private LinearLayout focusLayout;
	private TextView countView;
	/**
	 * Current weighted length. afterTextChanged resets it to the display width, then updateCount
	 * adds the punctuation extras.
	 */
	private int weightedLength;
	private int reqId;
	/**
	 * Trimmed text from the last submit; it is copied into UserSession only when the save event
	 * succeeds.
	 */
	private String content = "";
	private HomeRequest userInfoManager;
	/**
	 * lastText and savedSelection are snapshots taken in beforeTextChanged, used to locate pasted
	 * text and to revert it.
	 */
	private String lastText = "";
	private int savedSelection;
	/**
	 * Set just before the watcher's own revert so that the nested callbacks from setText skip
	 * snapshotting and checking.
	 */
	private boolean ignoreChange;
	private boolean edited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_personal_info_edit);
		showLeftButton(R.drawable.li_personal_info_edit_cancle);
		userInfoManager = new HomeRequest();
		submitButton = showRightButton(R.drawable.li_personal_info_edit_submit);
		submitButton.setEnabled(false);
		reqId = getIntent().getIntExtra("req_id", 0);
		// Without a req_id there is no field to edit, so the screen is closed.
		if (reqId == 0)
			finish();
		if (reqId == 1000) {
			setTitle("");
		}
		if (reqId == 1001) {
			setTitle("");
		}
		initViews();
	}

	private void initViews() {
		editText = (GEditText) findViewById(R.id.et_personal_info_edit);
		editText.setOnFocusChangeListener(this);
		focusLayout = (LinearLayout) findViewById(R.id.focusLayout);
		countView = (TextView) findViewById(R.id.tv_personal_edit_text_count);
		clearButton = (ImageButton) findViewById(R.id.ib_personal_info_edit_clear_text);
		clearButton.setOnClickListener(this);
		if (reqId == 1000) {
			countView.setText(String.valueOf(20));
			// The counter and the input filter both start from the 20-unit nickname limit; 76 is
			// used for the signature below.
			editText.setFilters(new InputFilter[] { new CharLengthFilter(20) });
		}
		if (reqId == 1001) {
			countView.setText(String.valueOf(76));
			editText.setFilters(new InputFilter[] { new CharLengthFilter(76) });
		}
		editText.setOnClickListener(this);
		// fillInitialText runs before the TextWatcher is attached. As a result, the prefilled text
		// neither goes through the invalid-character check nor enables submit. The cursor is then
		// placed at the end.
		fillInitialText();
		editText.setSelection(editText.getText() != null ? editText.getText().length() : 0);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!ignoreChange) {
					// Only insertions of two or more characters at once, such as a paste, are
					// checked; single typed characters pass.
					if (count >= 2) {
						// 向文本框插入字符串，判断字符串是否为合法字符
						CharSequence input = "";
						try {
							// The inserted run starts at the cursor saved in beforeTextChanged. If
							// that range is out of bounds, the exception leaves input empty and
							// nothing is reverted.
							input = s.subSequence(savedSelection, savedSelection + count);
						} catch (Exception e) {
						}
						if (containsInvalidChar(input.toString())) {
							ToastUtils.showQuickToast(PersonalInfoEditActivity.this, "");
							// setText below fires the watcher again at once. The nested
							// onTextChanged sees this flag and resets it to false, so later edits
							// are checked again.
							ignoreChange = true;
							editText.setText(lastText);
							Editable editable = editText.getText();
							if (editable instanceof Spannable) {
								Selection.setSelection((Spannable) editable, editable.length());
							}
						}
					}
				} else {
					ignoreChange = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!ignoreChange) {
					savedSelection = editText.getSelectionEnd();
					lastText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				weightedLength = AppUtils.getDisplayWidth(s.toString());
				updateCount();
			}
		});
	}
	
	private void releaseFocus() {
		editText.clearFocus();
		focusLayout.requestFocus();
	}

	/**
	 * Clears focus, then validates the trimmed text. Empty text or a sensitive word gives a
	 * field-specific toast and sends no request. Otherwise only the edited field is sent, the
	 * nickname as saveUserInfo's first argument and the signature as its second, with the rest
	 * empty. The outcome arrives later in onEventSaveUserInfo.
	 */
	private void submit() {
		releaseFocus();
		content = editText.getText().toString().trim();
		if (reqId == 1000) {
			if (TextUtils.isEmpty(content)) {
				showToast(getString(R.string.li_nickname_is_empty));
				return;
			}else if(SensitivewordFilter.getInstance().containsSensitiveWord(content)){
				showToast(getString(R.string.li_nickname_illegal_char));
				return;
			}
			userInfoManager.saveUserInfo(content, "", "","");
			showLoadingDialog();
		} else {
			if (TextUtils.isEmpty(content)) {
				showToast(getString(R.string.li_sign_is_empty));
				return;
			}else if(SensitivewordFilter.getInstance().containsSensitiveWord(content)){
				showToast(getString(R.string.li_sign_illegal_char));
				return;
			}
			showLoadingDialog();
			userInfoManager.saveUserInfo("", content,"","");
		}
	}

	/**
	 * Runs after every text change, so any edit, even one that restores the original text, enables
	 * submit. It must follow a fresh assignment of the display width to weightedLength, because it
	 * adds the punctuation extras on top of it.
	 */
	private void updateCount() {
		String text = editText.getText().toString();
		edited = true;
		submitButton.setEnabled(true);
		int maxLength = reqId == 1000 ? 20 : 76;
		for (int i = 0; i < text.length(); i++) {
			if (UiUtils.isPunctuation(text.charAt(i)))
				weightedLength += 1;
		}
		// Example: display width 6 with two punctuation characters gives weightedLength 8, so a
		// nickname shows 20 - 8 = 12.
		int count = maxLength - weightedLength;
		countView.setText("" + count);
		if(weightedLength > 0){			
			clearButton.setVisibility(View.VISIBLE);
		}else{
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_personal_info_edit_clear_text) {
			clearText();
		}
	}

	/**
	 * Prefills from UserSession and computes the counter the same way as updateCount, but without
	 * enabling submit or changing the clear button.
	 */
	private void fillInitialText() {
		if (reqId == 1000) {
			editText.setText(UserSession.getUserName());
			content = UserSession.getUserName();
			weightedLength = AppUtils.getDisplayWidth(content);
			for (int i = 0; i < content.length(); i++) {
				if (UiUtils.isPunctuation(content.charAt(i))) {
					weightedLength += 1;
				}
			}
			int count = 20 - weightedLength;
			countView.setText(count + "");
		}
		if (reqId == 1001) {
			editText.setText(UserSession.getCurrentUser().idiograph);
			content = UserSession.getCurrentUser().idiograph;
			weightedLength = AppUtils.getDisplayWidth(content);
			for (int i = 0; i < content.length(); i++) {
				if (UiUtils.isPunctuation(content.charAt(i))) {
					weightedLength += 1;
				}
			}
			int count = 76 - weightedLength;
			countView.setText(count + "");
		}
	}

	@Override
	protected boolean isTitleBarEnabled() {
		return true;
	}

	@Override
	public void onRightBtnClick(View v) {
		// Offline, the submit is refused with a toast before any validation.
		if (!AppUtils.hasConnectedNetwork(PersonalInfoEditActivity.this)) {
			ToastUtils.showQuickToastById(PersonalInfoEditActivity.this, R.string.net_cut_error);
			return;
		}
		submit();
	}

	/**
	 * Subscribed only while the window is attached, so a save result arriving after detachment is
	 * not handled here.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * A save counts as failed only when isSuccess() is false and state is non-zero. Error code
	 * 200300 is forwarded as a TokenExpiredEvent with no toast. On success the edited field is
	 * written into the session user, which the caller redraws on resume, and the screen closes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSaveUserInfo(ModifyUserInfo data) {
		dismissLoadingDialog();
		if (!data.isSuccess() && data.state != 0) {
			if (data.getErrorCodeID() == 200300) {
				EventBusManager.getInstance().post(new TokenExpiredEvent());
				return ;
			}
			if (data.isShowToast()) {
				ToastUtils.showQuickToast(this, data.getMessage());
			}
		} else {
			Logger.info("PersonalInfoEditActivity","CLASS PersonalInfoEditActivity,FUNC onEventSaveUserInfo(),SUCCESS");
			ToastUtils.showQuickToast(this, "");
			if (reqId == 1000) {
				UserSession.getCurrentUser().guagua_name = content;
			} else {
				UserSession.getCurrentUser().idiograph = content;
			}
			finish();
		}
	}
	
	/**
	 * Clearing fires the watcher, which enables submit. weightedLength and the counter are then
	 * reset to zero used and the full limit.
	 */
	public void clearText(){
		editText.setText("");
		weightedLength = 0;
		if(reqId == 1000){
			countView.setText(20 - weightedLength + "");
		}
		if(reqId == 1001){
			countView.setText(76 - weightedLength + "");
		}
	}

	/**
	 * Only shows the clear button on focus gain; losing focus leaves it unchanged.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Logger.info("PersonalInfoEditActivity","onFocusChange,hasFocus:" + hasFocus);
		if(hasFocus){
			if(weightedLength > 0){				
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns true at the first char that fails isValidXmlChar; an empty string returns false.
	 */
	public static boolean containsInvalidChar(String str) {
        int strLength = str.length();
        for (int i = 0; i < strLength; i++) {
            if (!isValidXmlChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Accepts 0, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD. A char in
     * 0xD800–0xDFFF, half of a surrogate pair, is rejected, so pasted text holding characters
     * outside the BMP is reverted.
     */
    private static boolean isValidXmlChar(char c) {
        if (c == 0x0 || c == 0x9 || c == 0xA || c == 0xD || c >= 0x20 && c <= 0xD7FF || c >= 0xE000 && c <= 0xFFFD || c >= 0x10000
                && c <= 0x10FFFF) {
            return true;
        } else {
            return false;
        }
    }
	
}

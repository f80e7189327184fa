/*
 * Feedback form with a title and a content field, each capped in length and shown with a live
 * count such as "12/50". Submit checks that both trimmed fields hold text, shows a progress dialog
 * that can't be cancelled by back or an outside touch, and sends the text through FeedbackRequest.
 * The answer arrives on the main thread at FeedbackCallback, which is on the event bus from
 * onCreate until onDestroy. The answer is acted on only while loadingDialog is set and its tag
 * matches this page. Pressing cancel clears loadingDialog, so the page then ignores the result.
 */
package com.eldanex.community.ui.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.FeedbackResolve;
import com.eldanex.community.net.callback.RequestCallback;
import com.eldanex.community.net.request.FeedbackRequest;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的-意见反馈
 */
public class FeedBackActivity extends PersonBaseActivity {

	/**
	 * Created with this activity's toString(), the same value FeedbackCallback compares answer
	 * tags against.
	 */
	FeedbackRequest feedbackRequest;
	
	GEditText titleEdit;
	EditText contentEdit;
	TextView titleCount;
	TextView contentCount;
	Button submitButton;
	
	final int titleLimit = 50;
	final int contentLimit = 500;
	/**
	 * The suffixes spell out the limits as text, so changing a limit means changing its suffix
	 * too.
	 */
	final String titleSuffix = "/50";
	final String contentSuffix = "/500";
	
	/*** 回调接口 */
	RequestCallback contentListener;
	int counter;
	boolean submitting;
	/*** 加载框 */
	KtvAlertDialog loadingDialog;
	String pendingText = "";
	
	@Override
	public void click(View v) {
		boolean hasValue = false;
		switch (v.getId()) {
		case R.id.btn_submit:
			// Both fields are required here, even though the button is enabled when only one has
			// text. Each missing field gets its own toast and stops the submit.
			String ti = titleEdit.getText().toString().trim();
			if (TextUtils.isEmpty(ti)) {
				showToast(R.string.txt_feedback_title_hint);
				hasValue = false;
				break;
			}
			String con = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(con)) {
				showToast(R.string.tips_suggest_hint);
				hasValue = false;
				break;
			}
			hasValue = true;
			break;
		default:
			// Clicks from any other view are ignored.
			return;
		}
		if (hasValue) {
			loadingDialog = new KtvAlertDialog.AlertBuilder(this).setTitle(getResString(R.string.txt_feedback_submitting))
			        .setNegativeButton(getResources().getString(R.string.txt_cancel)).setOnClickListener(new FeedbackCancelListener(this)).show();
			// Back and outside touches can't close the dialog, so its cancel button is the way to
			// stop waiting.
			loadingDialog.setCancelable(false);
			// The fields are read and trimmed again here, and FeedbackCallback handles the answer.
			feedbackRequest.submitFeedback(titleEdit.getText().toString().trim(),contentEdit.getText().toString().trim());
		}
	}
	
	
	/**
	 * 判断字符串中是否含有非法字符
	 */
	public static boolean containsInvalidChar(String str) {
        boolean result = false;
        int i = 0;
        int length = str.length();
        // Scans one char at a time and stops at the first char outside the allowed set; an empty
        // string returns false.
        do {
            if (i >= length) {
                break;
            }

            char c = str.charAt(i);
            if (c != 0x0 && c != 0x9 && c != 0xA && c != 0xD && (c < 0x20 || c > 0xd7ff) && (c < 0xe000 || c > 0xfffd)
                && (c < 0x10000 || c > 0x10ffff)) {
                result = true;
                break;
            } else {
                i++;
            }
        } while (true);
        return result;
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_feedback);
		setTitle(R.string.my_feedback);
		submitButton = (Button) findViewById(R.id.btn_submit);
		// Stays disabled until a text watcher sees text in either field.
		submitButton.setEnabled(false);
		titleEdit = (GEditText) findViewById(R.id.txt_feedback_title);
		contentEdit = (EditText) findViewById(R.id.edit_suggestion);
		titleCount = (TextView) findViewById(R.id.txt_title_count);
		contentCount = (TextView) findViewById(R.id.txt_count);
		
		// Length filters stop input at the limit, so the counters never go past 50 or 500.
		titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(titleLimit) });
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(contentLimit) });
		// which = 0 selects the title suffix and 1 the content suffix.
		titleEdit.addTextChangedListener(new FeedbackTextWatcher(this, 0, titleCount, titleEdit));
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this, 1, contentCount, contentEdit));
	    
		contentListener = new FeedbackCallback(this);
		// Unregistered in onDestroy; without that, the bus would keep delivering answers to a
		// finished page.
		EventBusManager.getInstance().register(contentListener);
		feedbackRequest = new FeedbackRequest(toString());
	}


	@Override
	protected void onDestroy() {
		EventBusManager.getInstance().unregister(contentListener);
		super.onDestroy();
	}


	
	
	/** Shows the typed length against the limit; the submit button is enabled while either field holds text. */
	static final class FeedbackTextWatcher implements TextWatcher {
		private final FeedBackActivity activity;
		/**
		 * 0 means the title field, and any other value means the content field.
		 */
		private final int which;
		private final TextView countView;
		private final EditText edit;

		FeedbackTextWatcher(FeedBackActivity activity, int which, TextView countView, EditText edit) {
			this.activity = activity;
			this.which = which;
			this.countView = countView;
			this.edit = edit;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Uses the edit's current length; for example, 12 title chars give "12/50".
			countView.setText(edit.length() + (which == 0 ? activity.titleSuffix : activity.contentSuffix));
			activity.submitButton.setEnabled(activity.titleEdit.length() > 0 || activity.contentEdit.length() > 0);
		}
	}

	/** Cancel on the submitting dialog: the page stops waiting for the answer. */
	static final class FeedbackCancelListener implements DialogInterface.OnClickListener {
		private final FeedBackActivity activity;

		FeedbackCancelListener(FeedBackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Clearing this reference is what makes FeedbackCallback drop the later answer. The
			// request itself is not stopped here.
			activity.loadingDialog = null;
		}
	}

	/** The answer to the submission: done closes the page, an error is shown and the text stays. */
	public static final class FeedbackCallback implements RequestCallback {
		private final FeedBackActivity activity;

		FeedbackCallback(FeedBackActivity activity) {
			this.activity = activity;
		}

		/**
		 * Runs on the main thread, so it can show toasts and finish the activity.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventFeedback(FeedbackResolve resolve) {
			// Drops answers meant for other pages and answers that arrive after cancel.
			if (activity.loadingDialog == null || !activity.toString().equals(resolve.getTag())) return;
			dismissDialog(activity.loadingDialog);
			// Cleared so that a second answer with the same tag is ignored.
			activity.loadingDialog = null;
			if (resolve.isSuccess()) {
				activity.showToast(R.string.txt_feedback_success);
				activity.finish();
			} else {
				activity.showToast(resolve.getMessage());
			}
		}
	}
}

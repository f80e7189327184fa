package com.eldanex.live.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;

/**
 * Bottom sheet for choosing the room entry mode. selectedIndex 0 is allow, 1 is refuse and 2 is
 * password. Every branch keeps the three check boxes and labels in step by hand.
 */
public class RoomSetDialog extends Dialog implements android.view.View.OnClickListener {
	RelativeLayout allowRl;

	RelativeLayout refuseRl;

	RelativeLayout passwordRl;

	TextView allowTv;

	TextView refuseTv;

	TextView passwordTv;

	EditText passwordEt;

	AppCompatCheckBox choice1Box;

	AppCompatCheckBox choice2Box;

	AppCompatCheckBox choice3Box;

	private TextView ensureTv;

	int selectedIndex;

	private int normalColor;

	private int selectedColor;

	private RoomSetListener roomSetListener;

	private String presetPassword;
	private Context context;

	public interface RoomSetListener {
		/**
		 * 点击回调
		 */
		public void onRoomSetConfirmed(int type, String password);
	}

	public RoomSetDialog(Context context, int selectedIndex, String presetPassword) {
		super(context, R.style.li_ShareDialogTheme);
		// A value outside 0 to 2 leaves every box unchecked until the user picks one.
		this.selectedIndex = selectedIndex;
		this.context = context;
		this.presetPassword = presetPassword;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.ktv_room_set_layout);
		initViews();
		// The typed password is cleared on every close. onCreate runs only once, so a later plain
		// show() does not restore the preset text.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				passwordEt.setText("");
			}
		});
	}

	private void initViews() {
		this.allowRl = ((RelativeLayout) findViewById(R.id.allow_rl));
		this.refuseRl = ((RelativeLayout) findViewById(R.id.refuse_rl));
		this.passwordRl = ((RelativeLayout) findViewById(R.id.password_rl));
		this.allowTv = ((TextView) findViewById(R.id.allow_tv));
		this.refuseTv = ((TextView) findViewById(R.id.refuse_tv));
		this.passwordTv = ((TextView) findViewById(R.id.password_tv));
		this.passwordEt = ((EditText) findViewById(R.id.password_settting_et));

		this.choice1Box = ((AppCompatCheckBox) findViewById(R.id.choice_tv1));
		this.choice2Box = ((AppCompatCheckBox) findViewById(R.id.choice_tv2));
		this.choice3Box = ((AppCompatCheckBox) findViewById(R.id.choice_tv3));
		this.ensureTv = ((TextView) findViewById(R.id.ensure_tv));
		this.allowRl.setOnClickListener(this);
		this.refuseRl.setOnClickListener(this);
		this.passwordRl.setOnClickListener(this);
		this.ensureTv.setOnClickListener(this);
		this.normalColor = getContext().getResources().getColor(R.color.room_setting_nomal);
		this.selectedColor = getContext().getResources().getColor(R.color.room_setting_sele);

		this.passwordEt.setOnClickListener(this);
		// Each touch puts the cursor at the end of the text.
		this.passwordEt.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (MotionEvent.ACTION_DOWN == action) {
					passwordEt.setCursorVisible(true);
					passwordEt.setSelection(passwordEt.getText().toString().length());
				}
				return false;// 继续传递event 用于获取焦点
			}
		});

		if (this.selectedIndex == 0) {
			this.choice1Box.setChecked(true);
			this.choice2Box.setChecked(false);
			this.choice3Box.setChecked(false);
			this.allowTv.setTextColor(selectedColor);
			this.refuseTv.setTextColor(normalColor);
			this.passwordTv.setTextColor(normalColor);
		}
		if (this.selectedIndex == 1) {
			this.choice1Box.setChecked(false);
			this.choice2Box.setChecked(true);
			this.choice3Box.setChecked(false);
			this.allowTv.setTextColor(normalColor);
			this.refuseTv.setTextColor(selectedColor);
			this.passwordTv.setTextColor(normalColor);
		}
		if (this.selectedIndex == 2) {
			this.choice1Box.setChecked(false);
			this.choice2Box.setChecked(false);
			this.choice3Box.setChecked(true);
			this.allowTv.setTextColor(normalColor);
			this.refuseTv.setTextColor(normalColor);
			this.passwordTv.setTextColor(selectedColor);
			this.passwordEt.setTextColor(selectedColor);
			// String concatenation turns a null preset into the text "null". The cursor stays
			// hidden until the field is touched or gains focus.
			this.passwordEt.setText("" + presetPassword);
			this.passwordEt.setCursorVisible(false);
		}

		// Gaining focus by any route selects the password option and sets selectedIndex to 2.
		// Losing focus hides the cursor and the keyboard.
		this.passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					choice1Box.setChecked(false);
					choice2Box.setChecked(false);
					choice3Box.setChecked(true);
					allowTv.setTextColor(normalColor);
					refuseTv.setTextColor(normalColor);
					passwordTv.setTextColor(selectedColor);
					passwordEt.setCursorVisible(true);
					passwordEt.setSelection(passwordEt.getText().toString().length());

					selectedIndex = 2;
				} else {
					passwordEt.setCursorVisible(false);
					AppUtils.hideKeyboard(passwordEt, context);
				}

			}
		});
	}

	public void selectType(int type, String password) {
		// The views exist only after onCreate, which runs on the first show. Before that, only
		// show() takes effect.
		if (choice1Box != null) {
			if (type == 0) {
				this.choice1Box.setChecked(true);
				this.choice2Box.setChecked(false);
				this.choice3Box.setChecked(false);
				this.allowTv.setTextColor(selectedColor);
				this.refuseTv.setTextColor(normalColor);
				this.passwordTv.setTextColor(normalColor);
				// Dropping focus fires the focus listener, which hides the keyboard.
				passwordEt.clearFocus();
			}
			if (type == 1) {
				this.choice1Box.setChecked(false);
				this.choice2Box.setChecked(true);
				this.choice3Box.setChecked(false);
				this.allowTv.setTextColor(normalColor);
				this.refuseTv.setTextColor(selectedColor);
				this.passwordTv.setTextColor(normalColor);
				passwordEt.clearFocus();
			}

			if (type == 2) {
				this.choice1Box.setChecked(false);
				this.choice2Box.setChecked(false);
				this.choice3Box.setChecked(true);
				this.allowTv.setTextColor(normalColor);
				this.refuseTv.setTextColor(normalColor);
				this.passwordTv.setTextColor(selectedColor);
				passwordEt.setText("" + password);
				passwordEt.setCursorVisible(false);
			}

		}
		show();
	}

	@Override
	public void show() {
		// The animation is set before super.show() so that it also applies to the opening.
		getWindow().setWindowAnimations(R.style.dialogAnim);
		super.show();
		// Window attributes are applied after super.show(): bottom edge, full width, content
		// height, no decor padding.
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM;
		localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(localLayoutParams);
	}

	@Override
	public void dismiss() {
		getWindow().setWindowAnimations(R.style.dialogAnim);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.allow_rl) {
			this.choice1Box.setChecked(true);
			this.choice2Box.setChecked(false);
			this.choice3Box.setChecked(false);

			this.allowTv.setTextColor(selectedColor);
			this.refuseTv.setTextColor(normalColor);
			this.passwordTv.setTextColor(normalColor);

			passwordEt.clearFocus();

			selectedIndex = 0;
		}

		if (id == R.id.refuse_rl) {
			this.choice1Box.setChecked(false);
			this.choice2Box.setChecked(true);
			this.choice3Box.setChecked(false);

			this.allowTv.setTextColor(normalColor);
			this.refuseTv.setTextColor(selectedColor);
			this.passwordTv.setTextColor(normalColor);

			passwordEt.clearFocus();

			selectedIndex = 1;
		}

		if (id == R.id.password_rl) {
			this.choice1Box.setChecked(false);
			this.choice2Box.setChecked(false);
			this.choice3Box.setChecked(true);

			this.allowTv.setTextColor(normalColor);
			this.refuseTv.setTextColor(normalColor);
			this.passwordTv.setTextColor(selectedColor);

			selectedIndex = 2;

			// Requesting focus fires the focus listener, which selects option 2 a second time and
			// shows the cursor.
			passwordEt.setFocusable(true);
			passwordEt.setFocusableInTouchMode(true);
			passwordEt.requestFocus();

			AppUtils.toggleKeyboard(context);

		}

		if (id == R.id.ensure_tv) {
			// Options 0 and 1 confirm with an empty password and close. The dialog closes even
			// when no listener is set.
			if (selectedIndex == 0 || selectedIndex == 1) {// 不用判断密码也可以
				if (this.roomSetListener != null) {
					this.roomSetListener.onRoomSetConfirmed(selectedIndex, "");
				}
				dismiss();
			} else if (selectedIndex == 2 && TextUtils.isEmpty(passwordEt.getText().toString())) {
				Toast.makeText(context, "请设置密码", Toast.LENGTH_SHORT).show();
			} else {
				if (this.roomSetListener != null) {
					this.roomSetListener.onRoomSetConfirmed(selectedIndex, passwordEt.getText().toString());
				}

				dismiss();
			}
		}
	}

	public void setOnRoomSetClick(RoomSetListener shareItemListener) {
		this.roomSetListener = shareItemListener;
	}
}

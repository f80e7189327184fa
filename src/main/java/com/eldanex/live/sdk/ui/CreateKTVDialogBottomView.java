/*
 * Bottom part of the create-room dialog, with an info panel for the room name and a status panel
 * for entry rules. roomStatus follows the radio buttons while the status panel is open, and
 * lastRoomStatus holds the choice last confirmed; back reverts the first to the second, and submit
 * copies the first into the second. Panel moves are posted on the event bus as
 * CreateKTVRoomBottomViewPostion events: 0 on opening, 1 on back, 2 on submit. The create button
 * checks the name and, after 200 ms, hands name, confirmed status and password to the listener and
 * dismisses the dialog.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.sdk.bean.CreateKTVRoomBottomViewPostion;
import com.eldanex.live.sdk.bean.KTVRoomTitleBean;
import com.eldanex.guagua.util.LengthInputFilter;
import com.eldanex.live.sdk.utils.SensitivewordFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description: 创建KTV房间详情页
 */
public class CreateKTVDialogBottomView extends RelativeLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private EditText roomNameEdit;
    private TextView changeName;
    private TextView creatKtvRoom;
    /**
     * Dismissed after the create callback; must be set before the create button is used.
     */
    private CreateKtvRoomDialog rootDialog;

    /**
     * Filled only through setTitleDatas, which appends rather than replaces, so repeated calls
     * accumulate duplicates.
     */
    private List<KTVRoomTitleBean.DataBean> titleDatas = new ArrayList<>();
    private RelativeLayout infoPanel, statusPanel;
    private RadioButton openRadio, refuseRadio, passRadio;
    private TextView roomStatusText;
    /**
     * Main-looper handler used only to delay createRoom.
     */
    private Handler handler;
    /**
     * Must be set through setOnCreateRoomParams before a create runs.
     */
    private CreateRoomParamsListener createRoomListener;
    /**
     * Pending status chosen in the status panel; reverted on back.
     */
    private int roomStatus = 0;//0 不限制密码 1 拒绝任何人进入 2 限制密码
    /**
     * Status confirmed by the last submit; this is the value createRoom receives.
     */
    private int lastRoomStatus = 0;
    /**
     * Set only when a submit in status 2 has non-empty text.
     */
    private String roomPassword = "";
    private GEditText passwordEdit;
    private Context context;

    public void setTitleDatas(List<KTVRoomTitleBean.DataBean> data) {
        titleDatas.addAll(data);
    }
    public CreateKTVDialogBottomView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CreateKTVDialogBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the view receives events only
        // while attached.
        EventBusManager.getInstance().register(this);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.creat_ktv_dialog_bottom_layout_1, this, true);
        handler = new Handler(Looper.getMainLooper());
        infoPanel = (RelativeLayout) findViewById(R.id.create_ktv_room_info_1);
        statusPanel = (RelativeLayout) findViewById(R.id.create_ktv_room_info_2);
        RelativeLayout tvRoomStatus = (RelativeLayout) findViewById(R.id.tv_room_status);
        tvRoomStatus.setOnClickListener(this);
        roomNameEdit = (EditText) findViewById(R.id.edit_roomname);
        // Room names are limited by LengthInputFilter with a limit of 20.
        roomNameEdit.setFilters(new InputFilter[]{new LengthInputFilter(20)});
        // Places the cursor after any text the layout put in the field.
        if (roomNameEdit.getText() != null)
            roomNameEdit.setSelection(roomNameEdit.getText().length());
        else
            roomNameEdit.setSelection(0);
        changeName = (TextView) findViewById(R.id.tv_create_ktv_room_random);
        changeName.setOnClickListener(this);
        creatKtvRoom = (TextView) findViewById(R.id.create_ktv_room);
        creatKtvRoom.setOnClickListener(this);
        roomStatusText = (TextView) findViewById(R.id.room_status_name);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_create_ktv_room_back);
        ivBack.setOnClickListener(this);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_create_ktv_room_submit);
        tvSubmit.setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_room_status);
        openRadio = (RadioButton) findViewById(R.id.room_status_open);
        refuseRadio = (RadioButton) findViewById(R.id.room_status_refuse);
        passRadio = (RadioButton) findViewById(R.id.room_status_pass);
        passwordEdit = (GEditText) findViewById(R.id.ed_room_pass);
        radioGroup.setOnCheckedChangeListener(this);

        passwordEdit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the password field selects the password radio, which through
                // onCheckedChanged sets status 2; returning false lets the field still handle the
                // touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    passwordEdit.setCursorVisible(true);
                    passRadio.setChecked(true);
                }
                return false;
            }
        });

        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordEdit.setCursorVisible(true);
                    // Moves the cursor to the end of the existing password.
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                	passwordEdit.setCursorVisible(false); // 失去焦点的时候光标消失
                    AppUtils.hideKeyboard(passwordEdit, context);
                }
            }
        });

    }

    public void setRootDialog(CreateKtvRoomDialog rootDialog) {
        this.rootDialog = rootDialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening the status panel re-selects the radio for the pending status, which may fire
        // onCheckedChanged, and resets the password field: cleared for 0 and 1, refilled with the
        // last submitted password for 2.
        if (id == R.id.tv_room_status) {
            EventBusManager.getInstance()
                    .post(new CreateKTVRoomBottomViewPostion(0, -1, null));
            infoPanel.setVisibility(GONE);
            statusPanel.setVisibility(VISIBLE);
            statusPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.create_ktv_room_info_2_in));
            if (roomStatus == 0) {
                openRadio.setChecked(true);
                passwordEdit.setText("");
                passwordEdit.setCursorVisible(false);
            } else if (roomStatus == 1) {
                refuseRadio.setChecked(true);
                passwordEdit.setText("");
                passwordEdit.setCursorVisible(false);
            } else if (roomStatus == 2) {
                passRadio.setChecked(true);
                if (roomPassword != null) {
                    passwordEdit.setText(roomPassword);
                    passwordEdit.setCursorVisible(false);
                }
            }

        } else if (id == R.id.iv_create_ktv_room_back) {
            // Back drops any unconfirmed radio change, e.g. pending 2 over confirmed 0 becomes 0
            // again.
            roomStatus = lastRoomStatus;
            AppUtils.hideKeyboard(passwordEdit, getContext());
            // The event and the panel swap run 400 ms after the keyboard is hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBusManager.getInstance().post(new CreateKTVRoomBottomViewPostion(1, roomStatus, null));
                    statusPanel.setVisibility(GONE);
                    infoPanel.setVisibility(VISIBLE);
                    statusPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.create_ktv_room_info_2_out));
                }
            }, 400);
        } else if (id == R.id.tv_create_ktv_room_submit) {
            // Password mode commits only with non-empty text; empty text shows a toast and leaves
            // the status panel open and lastRoomStatus unchanged.
            if (roomStatus == 2) {
                roomPassword = passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(roomPassword)) {
                    AppUtils.hideKeyboard(passwordEdit, getContext());
                    roomStatusText.setText("");
                    lastRoomStatus = roomStatus;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusManager.getInstance().post(new CreateKTVRoomBottomViewPostion(2, roomStatus, roomPassword));
                            statusPanel.setVisibility(GONE);
                            infoPanel.setVisibility(VISIBLE);
                            statusPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.create_ktv_room_info_2_out));
                        }
                    }, 400);
                } else {
                    ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
                }
            } else {
                // Statuses 0 and 1 commit at once, with no delay and a null password in the event.
                AppUtils.hideKeyboard(passwordEdit, getContext());
                if (roomStatus == 0)
                    roomStatusText.setText("");
                else
                    roomStatusText.setText("");
                EventBusManager.getInstance().post(new CreateKTVRoomBottomViewPostion(2, roomStatus, null));
                statusPanel.setVisibility(GONE);
                infoPanel.setVisibility(VISIBLE);
                statusPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.create_ktv_room_info_2_out));
                lastRoomStatus = roomStatus;
            }
        } else if (id == R.id.create_ktv_room) {
            // Empty names and names containing a sensitive word are rejected with a toast before
            // anything is sent.
            String roomName = roomNameEdit.getText().toString();
            if (TextUtils.isEmpty(roomName)) {
            	ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
            	return;
            }

            if (SensitivewordFilter.getInstance().containsSensitiveWord(roomName)) {
                ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
                return;
            }
            // Uses the confirmed status, not the pending one, together with the last password
            // submitted.
            createRoom(roomName, lastRoomStatus, roomPassword);
        } else if (id == R.id.tv_create_ktv_room_random) {
            String roomTitle = randomTitle();
            roomNameEdit.setText(roomTitle);
            roomNameEdit.setSelection(roomNameEdit.getText().toString().length());
        }
    }

    private String randomTitle() {
        Random random = new Random();
        // With no titles loaded, shows a toast and returns an empty string, which clears the name
        // field.
        if(titleDatas.size() <= 0){
        	 ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
        	return "";
        }
        // Picks a uniform index in [0, size), e.g. 0 to 4 for five titles.
        int result = random.nextInt(titleDatas.size());
        return titleDatas.get(result).getTitle();
    }

    void createRoom(final String title, final int status, final String password) {
        // Runs 200 ms later on the main looper; both the listener and rootDialog must be non-null
        // by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createRoomListener.onCreateRoomParams(title, status, password);
                rootDialog.dismiss();
            }
        }, 200);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops event delivery once the view leaves the window.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the radio to roomStatus: open is 0, refuse is 1, and any other id is 2. Leaving
        // password mode clears the field and hides the keyboard.
        if (checkedId == R.id.room_status_open) {
            roomStatus = 0;
            passwordEdit.setText("");
            passwordEdit.setCursorVisible(false);
            AppUtils.hideKeyboard(passwordEdit, context);
        } else if (checkedId == R.id.room_status_refuse) {
            roomStatus = 1;
            passwordEdit.setText("");
            passwordEdit.setCursorVisible(false);
            AppUtils.hideKeyboard(passwordEdit, context);
        } else {
            roomStatus = 2;
            // Password mode makes the field focusable, focuses it with the cursor at the end and
            // toggles the soft keyboard.
            passwordEdit.setFocusable(true);
            passwordEdit.setFocusableInTouchMode(true);
            passwordEdit.requestFocus();
            passwordEdit.setCursorVisible(true);
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
            AppUtils.toggleKeyboard(BaseApplication.getInstance());
        }
    }

    public void setOnCreateRoomParams(CreateRoomParamsListener createRoomParamsListener) {
        this.createRoomListener = createRoomParamsListener;
    }

    public void setTitle(CharSequence titles){
    	// Replaces the name text and puts the cursor after it.
    	roomNameEdit.setText(titles);
    	roomNameEdit.setSelection(roomNameEdit.getText().toString().length());
    	
    }
}

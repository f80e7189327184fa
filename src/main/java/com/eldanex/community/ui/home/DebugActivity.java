/*
 * Debug screen that shows the current user and room and lets a tester override the message server
 * address, toggle a token-invalid flag and a debug switch, and open the gift test screen. The
 * message address override is kept both in the "gg_debug" preferences and in a static field that
 * is loaded once when the class loads. Other code reads that field through getDebugMessageUrl, and
 * an empty string there means no override. The title-bar button saves the inputs and closes the
 * screen. canDebug is a separate static gate that reads a JSON file in the app directory, creating
 * the file with canDebug set to false when it does not exist.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.DebugSettings;
import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.ui.BaseActivity;
import com.eldanex.community.util.StorageUtil;
import com.eldanex.community.util.UrlConfig;
import com.eldanex.community.util.UserUtils;
import com.eldanex.modules.util.IoUtil;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.PreferenceUtil;
import com.eldanex.room.core.RoomManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.json.JSONObject;

public class DebugActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView nicknameView;
	private TextView roomIdView;
	private TextView stateView;
	private TextView hostView;
	private TextView hostNameView;
	private EditText messageUrlInput;
	private Button messageUrlSaveButton;
	private EditText webUrlInput;
	private Button webUrlSaveButton;
	private CheckBox debugCheckBox;
	private Button giftButton;
	private String nickname;
	private TextView messageView;
	
	/**
	 * Static so the values outlive this screen and can be read through the static getters without
	 * an instance.
	 */
	private static String defaultMessageUrl = "";
	private static String defaultWebUrl = "";
	private static String debugMessageUrl = "";
	private static String debugWebUrl = "";
	static {
		defaultMessageUrl = UrlConfig.getMessageUrl();
		defaultWebUrl = "file:///android_asset/webhtml/guizutequan/guizutequan.html";
		
		debugMessageUrl = PreferenceUtil.getString(GuaGuaApplication.getInstance(), "gg_debug", "debug_message_url");
		debugWebUrl = "file:///android_asset/webhtml/guizutequan/guizutequan.html";
	}
	
	public static String getDebugMessageUrl() {
		return debugMessageUrl;
	}
	
	public static String getDebugWebUrl() {
		return debugWebUrl;
	}
	
	Button tokenButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_gg_debug_main);
		setTitle(R.string.debug_title);
		
		setRightBtnIcon(R.drawable.ic_indicate_back);
		messageView = (TextView) findViewById(R.id.guagua_id_debug_msg);
		messageView.setText("meck:\n" + UserUtils.getMeck() + "\n昵称：" + UserUtils.getNickname());
		Logger.info("DebugActivity", "meck:"+UserUtils.getMeck());
		
		/*
		 * 测试模块
		 */
		nicknameView = (TextView) findViewById(R.id.guagua_id_debug_nickname);
		roomIdView = (TextView) findViewById(R.id.guagua_id_debug_room_id);
		stateView = (TextView) findViewById(R.id.guagua_id_debug_room_state);
		hostView = (TextView) findViewById(R.id.guagua_id_debug_room_host);
		hostNameView = (TextView) findViewById(R.id.guagua_id_debug_room_host_name);
		messageUrlInput = (EditText) findViewById(R.id.guagua_id_debug_set_im_input);
		messageUrlSaveButton = (Button) findViewById(R.id.guagua_id_debug_set_im_btn);
		webUrlInput = (EditText) findViewById(R.id.guagua_id_debug_set_web_input);
		webUrlSaveButton = (Button) findViewById(R.id.guagua_id_debug_set_web_btn);
		giftButton = (Button) findViewById(R.id.guagua_id_debug_test_gift);
		debugCheckBox = (CheckBox) findViewById(R.id.guagua_id_debug_check_box);
		tokenButton = (Button) findViewById(R.id.guagua_id_debug_test_tk);
		tokenButton.setOnClickListener(this);
		
		// The "token_invalid" preference holds -1 for the invalid state; any other value,
		// including the default 0 when it is unset, counts as the initial state.
		int isInvalid = PreferenceUtil.getInt(DebugActivity.this, "guagua", "token_invalid", 0);
		if(isInvalid == -1){
			
			tokenButton.setText("此时是token失效状态");
		}else{
			
			tokenButton.setText("初始状态");
		}
		
		messageUrlSaveButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		
		nickname = UserUtils.getUserName();
		nicknameView.setText(nickname);
		// Room data comes from the shared RoomManager; with no room info, only the room id is
		// filled in and the state and host views keep their layout text.
		roomIdView.setText(RoomManager.getInstance().roomId + "");
		if (RoomManager.getInstance().roomInfo != null) {
			stateView.setText(RoomManager.getInstance().roomInfo.status + "");
			String mask = RoomManager.getInstance().roomInfo.address == null ? "" : RoomManager.getInstance().roomInfo.address;
			hostView.setText(mask + " : " + RoomManager.getInstance().roomInfo.port);
		}
		
		// An empty value falls back to the same asset page that is used as the default.
		if (TextUtils.isEmpty(debugWebUrl)) {
			webUrlInput.setText("file:///android_asset/webhtml/guizutequan/guizutequan.html");
		} else {
			webUrlInput.setText(debugWebUrl);
		}

		// Empty means no override, so the default message address is shown for editing.
		if (TextUtils.isEmpty(debugMessageUrl)) {
			messageUrlInput.setText(defaultMessageUrl);
		} else {
			messageUrlInput.setText(debugMessageUrl);
		}
		
		debugCheckBox.setChecked(DebugSettings.debugChecked);
		debugCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onRightBtnClick(View v) {
		// Comparing against the default keeps the preference empty when the tester leaves the
		// default in place; typing the default back in clears the override instead of storing a
		// copy of it.
		String messageUrlNew = messageUrlInput.getText().toString();
		if (defaultMessageUrl.equals(messageUrlNew)) {
			PreferenceUtil.putString(this, "gg_debug", "debug_message_url", "");
			debugMessageUrl = "";
		} else {
			PreferenceUtil.putString(this, "gg_debug", "debug_message_url", messageUrlNew);
			debugMessageUrl = messageUrlNew;
		}
		
		// Unlike the message address, the web address only changes the static field, so it is lost
		// when the process ends.
		String webUrlNew = webUrlInput.getText().toString();
		if (defaultWebUrl.equals(webUrlNew)) {
			debugWebUrl = "";
		} else {
			debugWebUrl = webUrlNew;
		}
		
		finish();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Resets only the input field; nothing is saved until the title-bar button is pressed.
		case R.id.guagua_id_debug_set_im_btn:
			messageUrlInput.setText(defaultMessageUrl);
			break;
		// Sets the static web address directly, so this reset applies even if the screen is left
		// without saving.
		case R.id.guagua_id_debug_set_web_btn:
			debugWebUrl = "file:///android_asset/webhtml/guizutequan/guizutequan.html";
			webUrlInput.setText(debugWebUrl);
			break;
		case R.id.guagua_id_debug_test_gift:
			startActivity(new Intent(this, DebugGiftActivity.class));
			break;
		case R.id.guagua_id_debug_test_tk:
			
			// Flips the preference between -1 and 0 and updates the label to match, so each press
			// switches the state.
			int isInvalid = PreferenceUtil.getInt(DebugActivity.this, "guagua", "token_invalid", 0);
			if(isInvalid == -1){
				PreferenceUtil.putInt(DebugActivity.this, "guagua", "token_invalid", 0);
				
				tokenButton.setText("初始状态");
			}else{
				PreferenceUtil.putInt(DebugActivity.this, "guagua", "token_invalid", -1);
				
				tokenButton.setText("此时是token失效状态");
			}
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.guagua_id_debug_check_box:
			// Writes straight to the shared settings; no save step is needed for the checkbox.
			DebugSettings.debugChecked = isChecked;
			break;

		default:
			break;
		}
	}

	/**
	 * When true, canDebug returns true without reading the file.
	 */
	private static boolean debugConfigLoaded = false;
	public static boolean canDebug() {
		if (debugConfigLoaded) {
			return true;
		}
		// The outer try catches exceptions thrown while closing the readers; a failure there
		// returns false.
		try {
			BufferedReader reader = null;
			FileReader fr = null;
			String debugConfig = "";
			boolean canDebug = false;
			try{

				File debugConf = new File(StorageUtil.getAppDir().getAbsolutePath() + File.separator + "debugConfig.txt");
				if (debugConf.exists()) {
					String s = "";
					fr = new FileReader(debugConf);
					reader = new BufferedReader(fr);
				    // Lines are joined without separators, so the JSON may span several lines of
				    // the file.
				    while ((s = reader.readLine()) != null) {
				      debugConfig += s;
				    }
				    
				    // Drops any text before the first brace. If there is no brace, indexOf gives
				    // -1, substring throws, the inner catch logs the exception and false is
				    // returned.
				    debugConfig = debugConfig.substring(debugConfig.indexOf("{"));
				    if(debugConfig != null){
				    	JSONObject jobj = new JSONObject(debugConfig);
				    	// A missing "canDebug" key makes getBoolean throw, which also leads to
				    	// false.
				    	canDebug = jobj.getBoolean("canDebug");
				   	}
				}else{
					// 首次运行时写入默认配置
					debugConf.createNewFile();

					// The new file holds the default value false for a tester to edit; the call
					// that creates it returns false.
					FileOutputStream fos = new FileOutputStream(debugConf);
					fos.write("{\"canDebug\":false}".getBytes());
					IoUtil.close(fos);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			} finally {
				if (reader != null){
					reader.close();
				}
				if (fr != null){
					fr.close();
				}
			}
		return canDebug;
		} catch (Exception e) {
            e.printStackTrace();
        }
        return false;
	}

}

/*
 * Bottom-anchored chat input dialog: an EditText sits over an RSoftInputLayout that switches
 * between the system keyboard and a paged emoji grid. Input is capped by a width in which
 * single-byte characters count 1 and others 2, up to 60. A sent line becomes a Setting event
 * posted on EventBusManager. show() resets the text, raises a one-shot flag that swallows the next
 * layout-change event, shapes the window and opens the keyboard after 50 ms. hideDialog() resets
 * the input helper, and dismiss() then tells the LayoutResizeListener that both panels are closed.
 * Private mode, set by showWithMode, reveals the recipient picker and message panel and sends to
 * the user held by RecentUserManager.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.SensitiveWordFilter;
import com.eldanex.live.sdk.adapter.FaceAdapter;
import com.eldanex.live.sdk.adapter.ViewPageAdapter;
import com.eldanex.live.sdk.adapter.RoomMessageAdapter.MessageItem;
import com.eldanex.live.sdk.bean.FaceNames;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.manager.RecentUserManager;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.manager.SoftInputHelper;
import com.eldanex.live.sdk.room.event.RoomUpdates.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ValidFragment")
public class SoftInputDialog extends Dialog implements View.OnClickListener{
	UserSelectPopup userListPopup;
	Activity activity;
	RSoftInputLayout softInputLayout;
	RelativeLayout privateMessageLayout;
	KtvMessagePanel messagePanel;
	public EditText etInput;
	ImageView faceIv;
	ImageView closeIv;
    private RelativeLayout layoutMsg;
    private RelativeLayout layoutPriMsg;
    private CheckBox uPubPriText;
	View handleView;
	/**
	 * One-shot flag set by show(). The next layout-change callback clears it and returns at once,
	 * so that event neither hides the dialog, changes the icon nor reaches layoutResizeListener.
	 * dismiss() also clears it.
	 */
	boolean suppressLayoutEvent;
	/**
	 * Static, and overwritten by every initFacePages call with screen width divided by face image
	 * width, so all instances share the last value. addFacePage reads it as the grid column count.
	 */
	public static int faceColumns = 7;
	
	SoftInputHelper faceKeyboardHelper;
	 /*底部表情布局*/
    private ViewPager facePager;
    private LinearLayout faceIndexLayout;
    private ArrayList<View> faceViews;
    /**
     * Chosen by showWithMode before show(). It decides whether the private panels are visible,
     * whether sending needs a selected user, and the enabled and timeout values of the posted
     * Setting.
     */
    private boolean privateMode;
    /**
     * Receives each layout change that suppressLayoutEvent does not swallow, plus a closing call
     * from dismiss() with both flags false.
     */
    private LayoutResizeListener layoutResizeListener;
	
	public interface LayoutResizeListener{
		public void onLayoutChanged(boolean softInputVisible, boolean emotionVisible,boolean showingPrivateMessage);
	}
	/**
	 * Inflates soft_input_layout without a parent and wraps its RSoftInputLayout in the
	 * SoftInputHelper used by the emoji toggle and hideDialog. It then installs the layout
	 * listener, wires all views in initViews and only then sets the inflated tree as content.
	 */
	public SoftInputDialog(final Activity activity) {
		super(activity, R.style.userListDialog);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this.activity).inflate(R.layout.soft_input_layout, null, false);
		softInputLayout = (RSoftInputLayout) view.findViewById(R.id.soft_input_layout);
		faceKeyboardHelper = new SoftInputHelper(softInputLayout, this.activity); 
		softInputLayout.setOnInputLayoutChangeListener(new RSoftInputLayout.OnInputLayoutChangeListener() {

			@Override
			public void onInputLayoutChanged(boolean softInputVisible, boolean emotionVisible, int keyboardHeight) {
				if(suppressLayoutEvent){
					suppressLayoutEvent = false;
					return;
				}
				Log.w("soft", "表情显示:"+softInputLayout.isEmojiShowing()+" 键盘显示:"+softInputLayout.isKeyboardShowing()+" 表情高度:" + softInputLayout.getShowEmojiHeight() + " 键盘高度:"+softInputLayout.getKeyboardHeight());
				// When the keyboard is down and the callback reports softInputVisible false, the
				// dialog closes through hideDialog, which also notifies the listener via
				// dismiss().
				if (softInputLayout.isKeyboardShowing()) {
					faceIv.setImageResource(R.drawable.face_icon);
				} else {
					if(!softInputVisible){
						hideDialog();
					}
				}
				// This runs after the check above, so when softInputVisible is true the keyboard
				// icon replaces the emoji icon that may have just been set.
				if (softInputVisible) {
					faceIv.setImageResource(R.drawable.keyborad);
				}
				if(layoutResizeListener!=null){
					layoutResizeListener.onLayoutChanged(softInputVisible, emotionVisible,privateMode);
				}
			}
		});
		initViews(view);
		setContentView(view);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("soft","onCreate--------");
	}
	/**
	 * Looks up every view and builds the emoji pages with one index dot per page, the first marked
	 * selected. It also creates the recipient popup and installs the width-limiting input filter.
	 */
	private void initViews(View v) {
		handleView = v.findViewById(R.id.hodle_view);
		handleView.setOnClickListener(this);
		privateMessageLayout = (RelativeLayout) v.findViewById(R.id.private_message_layout);
		messagePanel = (KtvMessagePanel) v.findViewById(R.id.private_message_panel);
        etInput = ((EditText) v.findViewById(R.id.et_input_message_panel));
        etInput.setText("");
		
        /*聊天内容表情区域*/
        facePager = (ViewPager) v.findViewById(R.id.faceViewPager);
        faceIndexLayout = (LinearLayout) v.findViewById(R.id.faceIndexView);
        
        Button sendButton = (Button) v.findViewById(R.id.btn_send_message_panel);
        sendButton.setOnClickListener(this);
        faceIv = (ImageView) v.findViewById(R.id.face_iv);
        faceIv.setOnClickListener(this);
        layoutPriMsg = (RelativeLayout)v.findViewById(R.id.pri_mess_layout);
        layoutMsg = (RelativeLayout)v.findViewById(R.id.layout_message_input);
        uPubPriText = ((CheckBox) v.findViewById(R.id.pub_pri_text));
        closeIv = (ImageView) v.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
        // facePager and etInput must already be found here, because initFacePages sets the pager
        // adapter and each page's adapter and click handler write into etInput.
        int pageCount = initFacePages();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(getContext());
            int width = (int) getContext().getResources().getDimension(R.dimen.face_select_index_width);
            int margin=(int) getContext().getResources().getDimension(R.dimen.face_select_index_margin);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            LinearLayout.LayoutParams llPp = (LinearLayout.LayoutParams) params;
            llPp.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(llPp);
            if (i == 0) {
                imageView.setBackgroundDrawable(AppUtils.loadRawDrawable(R.drawable.gg_room_index_selected,getContext()));
            } else {
                imageView.setBackgroundDrawable(AppUtils.loadRawDrawable(R.drawable.gg_room_index_no_selected,getContext()));
            }
            faceIndexLayout.addView(imageView, i);
        }
        facePager.setOnPageChangeListener(pageChangeListener);
        userListPopup = new UserSelectPopup(activity,true);
		userListPopup.setOnItemClickLitener(new UserSelectPopup.OnUserSelectedListener() {
			
			@Override
			public void onUserSelected(RoomUserInfo roomUserInfo,int position) {
				// The checkbox is unchecked on every selection. A null user returns after that and
				// leaves the stored recipient and label unchanged.
				uPubPriText.setChecked(false);
				if(roomUserInfo==null){
					return;
				}
				RecentUserManager.getInstance().setSeleUser(roomUserInfo);
				uPubPriText.setText(roomUserInfo.nickname);
			}
		});
        // filter is overridden, so the limit comes from the 60-unit width budget below and not
        // from the constructor argument.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() == 0) {
                    return null;
                }

                // 剩余可输入的宽度（英文占1，中文占2，上限60）
                int keep = 60 - (getCharLength(dest.toString()) - (dend - dstart));
                if (keep <= 0) {
                    showToast("输入已达上限");
                    return "";
                }
                // If there is enough room, null keeps the whole insertion. Otherwise source is cut
                // to keep characters: keep 2 with source "abcd" at 0..4 gives "ab".
                if (keep >= end - start) {
                    return null;
                }

                int sindex = keep + start;
                // 不拆开代理对
                if (Character.isHighSurrogate(source.charAt(sindex - 1)) && --sindex == start) {
                    return "";
                }
                return source.subSequence(start, sindex);
            }

            // Uses the same measure as the outer getCharLength: a UTF-16 unit that encodes to one
            // byte in the default charset counts 1, and any other unit counts 2.
            private int getCharLength(String value) {
                int valueLength = 0;
                for (int i = 0; i < value.length(); ) {
                    String temp = value.substring(i, ++i);
                    if (temp.getBytes().length == 1) {
                        // 如果是字母，占用一个字符
                        valueLength += 1;
                    } else {
                        // 如果是中文，占用两个字符
                        valueLength += 2;
                    }
                }
                return valueLength;
            }
        }});
		uPubPriText.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userListPopup.showAtLocation(softInputLayout, Gravity.CENTER, 0, 0);
			}
		});
	}
    /**
     * Builds one GridView page for the given codes. A click first deletes any selected text. It
     * then treats "20080" as a backspace key press, and otherwise inserts the face image at the
     * cursor only while more than 12 width units remain.
     */
    private void addFacePage(ArrayList<String> pageFaces) {
		GridView gridView = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.ktv_face_gridview, null);
		FaceAdapter adapter = new FaceAdapter(getContext(),etInput);
		adapter.setList(pageFaces);
		gridView.setAdapter(adapter);
		gridView.setNumColumns(faceColumns);
		adapter.setOnFaceClickListener(new FaceAdapter.OnFaceClickListener() {
			@Override
			public void onFaceClick(String code) {
                int start = etInput.getSelectionStart();
                int end = etInput.getSelectionEnd();
                Editable editable = etInput.getEditableText();
                editable.delete(start, end);
                if (code.equals("20080")) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }else{
                    // For example, text measuring 48 leaves 12, so the face is refused. Text
                    // measuring 47 leaves 13, so the face is inserted.
                    if(60-getCharLength(etInput.getText().toString())<=12){
                        showToast("输入已达上限");
                        return;
                    }
                    editable.insert(start, FaceNames.replaceEmotionStrToImg(getContext(),code));
                }
			}
		});
		faceViews.add(gridView);
	}
	/**
	 * Splits FaceNames.faceImagesName into pages of faceColumns*4 cells, each ending with "20080".
	 * Each page is built via addFacePage, and the returned page count sizes the index dots.
	 */
	public int initFacePages() {
        faceViews = new ArrayList<View>();
		// Integer division: 1080 px / 150 px gives 7 columns, hence 28 cells and 27 faces per
		// page.
		faceColumns = AppUtils.getScreenWidth() / (int) getContext().getResources().getDimension(R.dimen.face_image_Width);
		int perPageFaceNum = faceColumns * 4;
        List<String> faces = Arrays.asList(FaceNames.faceImagesName);
        ArrayList<String> pageFaces = new ArrayList<String>();
		int pageCount = 0;
		for (String face : faces) {
			// A page holding perPageFaceNum-1 faces is closed with "20080", and the current face
			// opens the next page, so no face is skipped.
			if(pageFaces.size()+1 == perPageFaceNum){
                pageFaces.add("20080");
				addFacePage(pageFaces);
				pageFaces = new ArrayList<String>();
				pageCount++;
				pageFaces.add(face);
				continue;
			}
            pageFaces.add(face);
		}
        // The last partial page also gets a trailing "20080". An empty face list gives zero pages
        // and no dots.
        if (pageFaces.size() > 0) {
            pageFaces.add("20080");
            addFacePage(pageFaces);
            pageCount++;
        }
		facePager.setAdapter(new ViewPageAdapter(faceViews));
		return pageCount;
	}

    /**
     * Width measure used by the face click check. It returns 0 for an empty string and throws on
     * null, since value.length() is called.
     */
    public int getCharLength(String value) {
        int valueLength = 0;
        for (int i = 0; i < value.length(); ) {
            String temp = value.substring(i, ++i);
            if (temp.getBytes().length == 1) {
                // 如果是字母，占用一个字符
                valueLength += 1;
            } else {
                // 如果是中文，占用两个字符
                valueLength += 2;
            }
        }
        return valueLength;
    }

    /**
     * Keeps the index dots in step with the pager: the dot at the selected position gets the
     * selected drawable and every other dot the unselected one. This relies on there being one dot
     * per page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @SuppressLint("NewApi")
        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < faceIndexLayout.getChildCount(); i++) {
                if (arg0 == i) {
                    faceIndexLayout.getChildAt(arg0).setBackgroundDrawable(AppUtils.loadRawDrawable(R.drawable.gg_room_index_selected,getContext()));
                } else {
                    faceIndexLayout.getChildAt(i).setBackgroundDrawable(AppUtils.loadRawDrawable(R.drawable.gg_room_index_no_selected,getContext()));
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    
	public void showToast(String str) {
		Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_send_message_panel){
			sendMessage();
		} else if(v.getId()==R.id.face_iv){
			// If the emoji panel is up and the keyboard is not, it switches back to the keyboard.
			// In every other case it calls faceKeyboardHelper.expandInput and shows the keyboard
			// icon.
			if (softInputLayout.isEmojiShowing() && !faceKeyboardHelper.isKeyboardShowing()) {
	            faceIv.setImageResource(R.drawable.face_icon);
	            showKeyboard();
	            
	        } else {
	        	faceKeyboardHelper.expandInput();
	        	faceIv.setImageResource(R.drawable.keyborad);
	        }
		} else if(v.getId()==R.id.close_iv){
			hideDialog();
		} else if (v.getId() == R.id.hodle_view){
			hideDialog();
		}
	}
    /**
     * Makes etInput focusable and focused before asking InputMethodManager, since showSoftInput
     * acts on the focused view.
     */
    public void showKeyboard(){
    	etInput.setFocusable(true);
    	etInput.setFocusableInTouchMode(true);
    	etInput.requestFocus();
        InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        

        m.showSoftInput(etInput, 0);
    }
	/**
	 * Time of the last accepted send, in milliseconds. A send within 1000 ms of it is refused.
	 */
	private long lastSendTime=0;
	/**
	 * Checks run in this order: network, recipient in private mode, empty text, text that is blank
	 * after removing line separators, sensitive words, then the rate limit. The time is recorded
	 * and the input cleared only after the rate check, and the silence check comes after clearing.
	 */
	private void sendMessage() {
		if (!AppUtils.isNetworkAvailable(getContext())) {
			showToast("请查看您的网络是否畅通");
			return;
		} 
		if(privateMode&&RecentUserManager.getInstance().getSelectedUser()==null){
			showToast("请选择聊天对象");
			return;
		}
		if (etInput == null || TextUtils.isEmpty(etInput.getText())) {
			return;
		}
		String mess = etInput.getText().toString().replace(System.getProperty("line.separator"), "");
		if (TextUtils.isEmpty(mess) || mess.trim().length() == 0) {
			showToast("发送内容不能为空");
			return;
		}
        SensitiveWordFilter filter = LiveSdkManager.getInstance().getSensitiveWordFilter();
        if (filter != null && filter.isSensitive(mess)) {
			showToast("内容含非法词汇");
			return;
		}
		long t = System.currentTimeMillis();

		// For example, with the last send at 5000 ms, a send at 5999 is refused and one at 6000
		// goes through.
		if(t<lastSendTime+1000){
			showToast("您发言太快了");
			return;
		}
		lastSendTime=t;
        Logger.info("SoftInputDialog", "send msg : " + mess);
        etInput.setText("");
		if(RoomUserManager.getInstance().isSilenced()){
			showToast("您已经被禁言");
        	return;
        } 
		// The Setting carries the text with level 0 and enabled set to privateMode. timeout holds
		// the recipient uid in private mode, or 0 in public mode, and only public sends close the
		// dialog.
		Setting updates = new Setting(mess);
		updates.level = 0;
		
		updates.enabled=privateMode;
		if(privateMode){
			updates.timeout=RecentUserManager.getInstance().getSelectedUser().uid;
		}else{
			updates.timeout=0;
			hideDialog();
		}
		EventBusManager.getInstance().post(updates);
	}
	/**
	 * The mode must be set before show(), which reads privateMode to decide which panels are
	 * visible.
	 */
	public void showWithMode(boolean p){
		privateMode = p;
		show();
		Log.i("soft","_____show_______");
	}
	@Override
	public void show() {
		// super.show() runs first so the window exists before its attributes are changed. The flag
		// is raised afterwards, so the next layout event is ignored.
		super.show();
		etInput.setText("");
		suppressLayoutEvent = true;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        // Zero decor padding, full width, bottom gravity and no dim make the dialog a strip along
        // the screen bottom over the undimmed activity.
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.dimAmount = 0f;
        window.setAttributes(params);
        if(privateMode){
        	privateMessageLayout.setVisibility(View.VISIBLE);
        	layoutPriMsg.setVisibility(View.VISIBLE);
        	if(RecentUserManager.getInstance().getSelectedUser()==null){
				uPubPriText.setText("请选择");
			}else{
				uPubPriText.setText(RecentUserManager.getInstance().getSelectedUser().nickname);
			}
        	messagePanel.refreshMessages();
        }else{
        	privateMessageLayout.setVisibility(View.GONE);
        	layoutPriMsg.setVisibility(View.GONE);
        }
		// The keyboard is requested 50 ms later through a Handler on the calling thread's looper,
		// not directly inside show().
		new Handler().postDelayed(new Runnable() {
 	         @Override
 	         public void run() {
 	        	showKeyboard();
 	         }
 	     }, 50L);

	}

	@Override
	public void dismiss() {
		// Clears the one-shot flag in case no layout event used it, and reports both panels closed
		// to the listener.
		super.dismiss();
		suppressLayoutEvent = false;
		if(layoutResizeListener!=null){
			layoutResizeListener.onLayoutChanged(false,false,privateMode);
		}
	}
	
	public void hideDialog() {
		// resetInput runs before dismiss, so the listener call made in dismiss() comes after the
		// helper has been reset.
		faceKeyboardHelper.resetInput();
		dismiss();
		Log.i("soft","_____dismiss______");
	}
	
	public void setMessage(MessageItem item){
		messagePanel.addMessage(item);
	}

	public void setLayoutResizeListener(LayoutResizeListener layoutListener){
		 layoutResizeListener = layoutListener;
	}
}

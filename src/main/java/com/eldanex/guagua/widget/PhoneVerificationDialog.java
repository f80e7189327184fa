/*
 * Shows a dialog that fetches an image code over HTTP, lets the user type it, and submits it with
 * the phone number and a cookie value taken from the image response. Loading runs on a background
 * thread. The bitmap comes back to the UI thread through the shared handler, which then starts a
 * 60-second timer. When that timer finishes it fetches a new image, so the image keeps renewing
 * while the dialog is active. The submit result arrives as a PhoneVerficode event on the main
 * thread, which either dismisses the dialog or reports the error and fetches a fresh image. The
 * dialog registers with the event bus in the constructor and unregisters in dismiss, and onStop
 * and onStart pause and resume the timer through the stopped flag.
 */
package com.eldanex.guagua.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.bean.PhoneVerficode;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneVerificationDialog extends Dialog implements
        View.OnClickListener {

    private ImageView codeImage;
    private CountDownTimer countDownTimer;
    private TextView refreshText;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that builds
     * the dialog; the loader thread uses it for every view update.
     */
    private Handler handler = new Handler();
    private final AtomicBoolean refreshable = new AtomicBoolean(true);
    /**
     * Set in onStop and cleared in onStart; while it is set, a finished image load does not start
     * the countdown, and onStart starts it again instead.
     */
    private boolean stopped;
    private Button submitButton;
    private ProgressBar loadingBar;
    private EditText codeInput;
    private Context context;
    /**
     * Loaded once in createContentView and shown when submit is tapped with an empty input.
     */
    private String errorMessage;
    private String phone;
    private TextView nextCodeText;
    private HallApi presenter;
    /**
     * Filled from the first Set-Cookie header of an image response; while it is null, submit sends
     * no request.
     */
    private String verifyCookie;

    /**
     * The view is built before loadVerifyCode runs because loading touches loadingBar at once;
     * event bus registration here is matched by the unregister in dismiss.
     */
    public PhoneVerificationDialog(Context context, int defaultStyle, String phone) {
        super(context, defaultStyle);
        this.context = context;
        this.phone = phone;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(LayoutInflater.from(getContext())));
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 90% of the display width, truncated to int: a 1080-pixel-wide display gives
        // 972.
        params.width = (int) (display.getWidth() * 0.9);
        // Assigning flags replaces the window's existing flags with dim-behind alone, and
        // dimAmount 0.5 darkens what lies behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.dialogAnim);
        EventBusManager.getInstance().register(this);
        presenter = new HallApi();
        // The first image fetch starts at construction, before show is called.
        loadVerifyCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View createContentView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.phone_register_verification_dialog, null);
        codeImage = (ImageView) root.findViewById(R.id.imageView_verification_code);
        loadingBar = (ProgressBar) root.findViewById(R.id.progressBar_refresh_verif_code);
        refreshText = (TextView) root.findViewById(R.id.textView_refresh_vericode);
        submitButton = (Button) root.findViewById(R.id.button_phone_verification_submit);
        codeInput = (EditText) root.findViewById(R.id.editText_verification_code);
        nextCodeText = (TextView) root.findViewById(R.id.textView_next_verification_code);
        codeImage.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nextCodeText.setOnClickListener(this);
        errorMessage = getContext().getResources().getString(
                R.string.text_phone_number_register_verification_error);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_phone_verification_submit:
                // Disabled first so repeated taps send one request; it is re-enabled right here on
                // empty input, otherwise only when onEventVerficode runs.
                submitButton.setEnabled(false);
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtils.showQuickToast(context, errorMessage);
                    submitButton.setEnabled(true);
                    return;
                } else {
                    String code = codeInput.getText().toString();
                    // If any of these is null, no request goes out and no result event follows.
                    if (phone != null && code != null && verifyCookie != null) {
                        presenter.requestPhoneCode(phone, code,verifyCookie);
                    }
                }
                DensityUtil.hideKeyboard(codeInput, context);
                break;
            case R.id.textView_next_verification_code:
            	// The image stays disabled until the load ends on either the success or the retry
            	// path, so taps on it cannot start a second fetch meanwhile.
            	codeImage.setEnabled(false);
                loadVerifyCode();
                break;
            case R.id.imageView_verification_code:
            	codeImage.setEnabled(false);
                loadVerifyCode();
        }
    }


    /**
     * Shows the spinner on the calling thread, so it must be called on the UI thread; the timer's
     * onFinish and the main-thread event handler both run there.
     */
    private void loadVerifyCode() {
        loadingBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {
            	try {
                URL url = new URL(PlatformConfig.verifyUrl);
                HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
                urlCon.setRequestMethod("GET");
                urlCon.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.154 Safari/537.36");
                urlCon.setDoOutput(true);
                urlCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlCon.setRequestProperty("Content-Language", "zh-cn");
                urlCon.setRequestProperty("Connection", "keep-alive");
                urlCon.setRequestProperty("Cache-Control", "no-cache");
                // Reading the headers performs the request; any exception from here on lands in
                // the catch below, which hides the spinner and re-enables the image.
                List<String> cookieStr = urlCon.getHeaderFields().get("Set-Cookie");
                Iterator<String> it = cookieStr.iterator();
                StringBuffer sb = new StringBuffer();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    sb.append(str);
                }
                // Only the first cookie is examined: for "verify_code=abc; Path=/" index is 11 and
                // end_index is 15, so substring(12, 15) yields "abc".
                if (cookieStr.get(0).contains("verify_code")) {
                    int index = cookieStr.get(0).indexOf("=");
                    int end_index = cookieStr.get(0).indexOf(";");
                    verifyCookie = cookieStr.get(0).substring(index + 1, end_index);
                }
                // For any other status the old image stays, and the progress bar goes.
                if (200 == urlCon.getResponseCode()) {

                    // The whole body is buffered in 1 KB reads before decoding, since
                    // decodeByteArray needs the complete array.
                    InputStream is = urlCon.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int len;
                    while ((len = is.read(b)) != -1) {
                        baos.write(b, 0, len);
                        baos.flush();
                    }
                    byte[] bytes = baos.toByteArray();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Views are touched only inside this posted runnable because they belong to
                    // the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            codeImage.setImageBitmap(bitmap);
                            refreshable.set(false);
                            // Each successful load restarts the 60-second countdown unless the
                            // dialog is stopped.
                            if (!stopped) {
                                startCountDown();
                            }
                            loadingBar.setVisibility(View.GONE);
                            codeImage.setEnabled(true);
                        }
                    });
                } else {
                    showRetry();
                }
            	} catch (Exception e) {
            		e.printStackTrace();
            		showRetry();
            	} 

            }
        }).start();
    }

    /**
     * Used by both the non-200 path and the exception path; it leaves the current image in place
     * and only ends the loading state.
     */
    private void showRetry() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.GONE);
                codeImage.setEnabled(true);
            }
        });
    }

    /**
     * Cancels any running timer first so only one countdown drives reloads; the timer runs 60 s
     * with 1 s ticks, and onFinish fetches a new image whose success starts the next countdown.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("ss");
                String time = dateFormat.format(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                loadVerifyCode();
            }
        };
        countDownTimer.start();
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so views are updated directly;
     * re-enabling submit pairs with the disable in onClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVerficode(PhoneVerficode verficode) {
        submitButton.setEnabled(true);
        if (verficode.isSuccess()) {
            dismiss();
        } else {
            ToastUtils.showQuickToast(context, verficode.getErrorObject().getMessage());
            // A failed check loads a new image, so the user retypes against a fresh code.
            loadVerifyCode();
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden and the event subscription is dropped before super.dismiss, so no
        // later PhoneVerficode event reaches the closed dialog.
        DensityUtil.hideKeyboard(codeInput, context);
        EventBusManager.getInstance().unregister(this);
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only after an onStop; on the first start the countdown begins from the image
        // load instead.
        if (stopped) {
            stopped = false;
            startCountDown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is cancelled but kept; the next startCountDown call replaces it.
        stopped = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /*弹出输入法*/
    @Override
    public void show() {
        // Focus is requested before the delayed keyboard toggle, so the input is the focused field
        // when the keyboard opens 200 ms later.
        super.show();
        codeInput.requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DensityUtil.toggleKeyboard(LiveApplication.getInstance2());
            }
        }, 200);
    }

}

/*
 * Shows this app's logcat output in a debug panel and lets the user filter it by tag and level. A
 * LogDumper thread runs a logcat shell pipeline, reads its lines and hands each one to appendLog.
 * appendLog timestamps the line into pendingBuffer and posts flushRunnable at most once per 100
 * ms, and flushRunnable moves the buffered text into the TextView on the view's thread.
 * restartWithFilter builds the command with LogcatCommand and calls startDumper, which shuts down
 * any running reader before it starts a new one. The close, stow and open buttons report to a
 * PanelListener that the host sets.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldanex.live.lib.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenLogcatView {

    /**
     * Static, so all instances and their reader threads share it; it formats each line's time
     * prefix, e.g. 14:03:07.250.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Static monitor that a paused LogDumper waits on and that wakeUp notifies, shared by all
     * panels.
     */
    private static final Object LOCK = new Object();

    /**
     * Volatile because both the reader thread (run) and the UI side (startDumper, shutdown via
     * wakeUp) read and write it.
     */
    private volatile int dumperState = 0;//当前log输出的状态，0，初始化未开始 1。暂停 2 正常输出 3 输出异常
    private ViewGroup rootView;
    // 输出日志的文本框
    private TextView outputView;
    // 标签过滤输入框
    private EditText tagEdit;
    //停止滚动按钮
    private Button stopScrollButton;
    // 日志打印方式选择
    private ArrayAdapter<String> levelAdapter;
    // 读取日志的线程
    private LogDumper dumper;
    private PanelListener listener;

    /**
     * Reused for every line by appendLog on the reader thread and reset to length 0 before each
     * line.
     */
    private StringBuilder lineBuilder = new StringBuilder();
    // 是否自动滚动
    private boolean autoScroll = true;
    private Button openButton;

    //长时间打印Log时的优化
    private long lastFlushTime;
    /**
     * Runs on the output view's thread. It takes and empties pendingBuffer under that buffer's
     * lock, so the reader can keep appending while the text goes into the view. Once the view
     * holds more than 512000 characters (1024 * 500), all its text is replaced by one notice line.
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            String pending;
            synchronized (pendingBuffer) {
                pending = pendingBuffer.toString();
                pendingBuffer.setLength(0);
            }
            outputView.append(pending);
            if (outputView.getText().length() > 1024 * 500) {//清空
                outputView.setText("-------------too mang logcat,Screen clear----------------------\n");
            }
        }
    };
    /**
     * Lines waiting for the next flush, guarded by the buffer's own monitor; it starts with room
     * for 102400 characters.
     */
    private StringBuilder pendingBuffer = new StringBuilder(100 * 1024);

    /**
     * Inflates the panel and wires its controls. No reader starts here; one starts on a level
     * selection, the make button, or a direct call to startDumper or restartWithFilter.
     */
    public ScreenLogcatView(Context context) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_debug_logcat_view, null);
        View mLogcatRl = rootView.findViewById(R.id.li_debug_logcat_tools_rl);
        View mLogcatContent = rootView.findViewById(R.id.li_debug_logcat_content);
        String[] levelArr = context.getResources().getStringArray(R.array.li_logcat_level);

        View mLogcatPanel = rootView.findViewById(R.id.li_logcat_panel);
        outputView = (TextView) rootView.findViewById(R.id.li_logcat_output);
        outputView.setMovementMethod(ScrollingMovementMethod.getInstance());
        outputView.setGravity(Gravity.BOTTOM);//新日志从底部显示
        Spinner levelSp = (Spinner) rootView.findViewById(R.id.li_logcat_level_sp);
        levelAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, levelArr);
        levelSp.setAdapter(levelAdapter);
        // Any level choice restarts the reader with the tag currently typed. tagEdit is assigned
        // below, but it is only read when this callback fires.
        levelSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String levelName = levelAdapter.getItem(position);
                String packageName = tagEdit.getEditableText().toString();
                restartWithFilter(packageName, levelName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tagEdit = (EditText) rootView.findViewById(R.id.li_logcat_tag);
        Button closeButton = (Button) rootView.findViewById(R.id.li_logcat_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reader is shut down before the host is told, so it stops even when no
                // listener is set.
                stopDumper();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        Button stowButton = (Button) rootView.findViewById(R.id.li_logcat_shou_qi);
        stowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The stow button sends onToggle(true) and the open button sends
                    // onToggle(false); the host decides what each one means.
                    listener.onToggle(true);
                }
            }
        });
        stopScrollButton = (Button) rootView.findViewById(R.id.li_logcat_stop_scroll);
        stopScrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While autoScroll is false, gravity is TOP and appendLog discards new lines, so
                // the shown text stays put. Resuming sets gravity back to BOTTOM.
                if (autoScroll) {
                    autoScroll = false;
                    outputView.setGravity(Gravity.TOP);
                    stopScrollButton.setText("继续滚动");
                } else {
                    outputView.setGravity(Gravity.BOTTOM);
                    autoScroll = true;
                    stopScrollButton.setText("停止滚动");
                }
            }
        });
        Button makeButton = (Button) rootView.findViewById(R.id.li_logcat_make);
        makeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = tagEdit.getEditableText().toString();
                // A null level leaves LogcatCommand at its default V.
                restartWithFilter(packageName, null);
            }
        });
        // Built in code rather than inflated, and handed out by getOpenButton for the host to
        // place outside rootView.
        openButton = new Button(context);
        openButton.setTextSize(11);
        openButton.setBackgroundResource(R.drawable.li_logcat_btn_bg);
        openButton.setFocusable(true);
        openButton.setTextColor(0xE5000000);
        openButton.setEnabled(true);
        openButton.setText("打开面板");
        openButton.setGravity(Gravity.CENTER);
        openButton.setMinHeight(AppUtils.dpToPx(context, 28));
        openButton.setMinWidth(AppUtils.dpToPx(context, 48));

        openButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggle(false);
                }
            }
        });
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public View getOpenButton() {
        return openButton;
    }

    /**
     * stopDumper leaves dumper null, so each call creates and starts a new LogDumper for cmd and
     * then sets dumperState to 2.
     */
    public void startDumper(String cmd) {
        stopDumper();
        if (dumper == null) {
            dumper = new LogDumper(cmd);
        }
        dumper.start();
        dumperState = 2;
    }

    /**
     * Resets the output to a start line, writes the tag back into tagEdit and starts a new reader.
     * For example, an empty tag with level D gives logcat  *:D piped to grep.
     */
    public void restartWithFilter(String packageName, String levelName) {
        LogcatCommand logcatCommand = new LogcatCommand();
        logcatCommand.setLevel(levelName);
        logcatCommand.setTAG(packageName);
        if (outputView != null) {
            outputView.setText("开始打印日志。。。。。。。。。。。。。。\n");
        }
        if (tagEdit != null) {
            tagEdit.setText(packageName);
        }
        String filterCmd = logcatCommand.buildCommand();
        startDumper(filterCmd);
    }

    /**
     * shutdown only sets flags. The thread leaves its loop once its blocking readLine returns, and
     * its finally block then destroys the process.
     */
    public void stopDumper() {
        if (dumper != null) {
            dumper.shutdown();
            dumper = null;
        }
    }

    public interface PanelListener {

        public void onClose();

        public void onToggle(boolean isAll);
    }

    /**
     * Called on the reader thread. A line becomes "[14:03:07.250] msg" in pendingBuffer, and
     * flushRunnable is posted only when more than 100 ms have passed since the last post. Lines
     * added inside that window stay buffered until a later call posts again.
     */
    public void appendLog(String strLog) {
        if (!autoScroll) {//如果不需要滚动
            return;
        }
        //编辑log字符串
        long now = System.currentTimeMillis();
        lineBuilder.setLength(0);//清空
        lineBuilder.append("[").append(formatNow()).append("] ");
        lineBuilder.append(strLog);
        String line = lineBuilder.toString();
        synchronized (pendingBuffer) {
            pendingBuffer.append(line).append("\n");
        }
        if (now - lastFlushTime > 100) {
            lastFlushTime = now;
            outputView.post(flushRunnable);
        }
    }

    public void setOnViewListenner(PanelListener listener) {
        this.listener = listener;
    }

    private static String formatNow() {
        return timeFormat.format(new Date());
    }

    /**
     * One thread per command: it runs the command, feeds each non-empty line to appendLog and
     * tears the process down when the loop ends.
     */
    private class LogDumper extends Thread {

        private Process process;
        private BufferedReader reader = null;
        private boolean running = true;
        private String command = null;

        /**
         * With a null filter the command greps all of logcat for this process id.
         */
        public LogDumper(String filterCmd) {
            String pidStr = Integer.toString(android.os.Process.myPid());
            if (filterCmd == null) {
                command = "logcat | grep \\(" + pidStr + "\\)";
            } else {
                command = filterCmd;
            }
        }

        /**
         * Notifies LOCK first so a paused loop can resume and see running go false.
         */
        public void shutdown() {
            wakeUp();
            running = false;
        }

        public void wakeUp() {
            synchronized (LOCK) {
                LOCK.notify();
                dumperState = 2;
            }
        }

        @Override
        public void run() {
            try {
                // Run through sh -c so the pipe to grep inside the command string is handled by
                // the shell.
                process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line = "";
                // readLine blocks until logcat writes something. running is checked again after it
                // returns because shutdown may have been called during the wait.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    // An empty line makes the thread sleep 1 s and is not shown.
                    if (line.length() == 0) {
                        sleep(1000);
                        continue;
                    }
                    if (outputView != null) {
                        appendLog(line);
                    }
                    // State 1 parks the thread on LOCK after the line is shown, until wakeUp
                    // notifies it. An interrupt during the wait is logged and reading goes on.
                    if (dumperState == 1) {//如果设置了停止打印 则停止打印
                        try {
                            synchronized (LOCK) {
                                LOCK.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Log.e("ScreenLogcat", "LogDumper2 InterruptedException and connitue output log");
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                dumperState = 3;
            } catch (InterruptedException e) {
                // An interrupt during the 1 s sleep ends reading with state 3.
                dumperState = 3;

            } catch (Exception e) {
                Log.e("ScreenLogcat", "发生错误", e);
                dumperState = 3;
            } finally {
                // shutdown here goes through wakeUp, which sets dumperState to 2 after any 3 set
                // above.
                if (process != null) {
                    process.destroy();
                    process = null;
                    shutdown();
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Holds the level, default V, and an optional tag; TextUtils.isEmpty treats a null or empty
     * tag as no tag.
     */
    public static class LogcatCommand {

        public String level;
        public String tag;

        public LogcatCommand() {
            this.level = "V";
        }

        /**
         * A null or empty level is ignored, so the previous level stays.
         */
        public void setLevel(String level) {
            if (!TextUtils.isEmpty(level)) {
                this.level = level;
            }
        }

        public void setTAG(String tag) {
            this.tag = tag;
        }

        public String buildCommand() {
            StringBuilder b = new StringBuilder();
            b.append("logcat ");
            // No tag gives "logcat  *:V". Tag "Foo" with level "D" gives "logcat Foo:D *:s", which
            // silences all other tags. Either way " | grep  com.eldanex.live " is appended.
            if (TextUtils.isEmpty(tag)) {
                b.append(" *:");
                b.append(level);
            } else {
                b.append(tag);
                b.append(":");
                b.append(level);
                b.append(" *:s");
            }
            String pidStr = Integer.toString(android.os.Process.myPid());
            b.append(" | grep  com.eldanex.live ");
            return b.toString();
        }
    }
}

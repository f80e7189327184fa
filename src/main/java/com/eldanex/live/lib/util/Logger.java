/*
 * Every public method funnels into print. print drops the call while enabled is false, appends the
 * stack trace when a Throwable is given, writes the line to logcat at the chosen priority and then
 * to the log file. The many names (d, debug and log; i and info; e and error; the logException
 * family) are aliases for a few priorities, and the condition forms log only when the condition is
 * true. File logging stays off until setFileLogPath; after that the writer opens lazily on the
 * first line and is shared under the class lock.
 */
package com.eldanex.live.lib.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log over android.util.Log; once a file log path is set, lines are also appended to a file there.
 */
public class Logger {
    /**
     * Checked on every call; false silences both logcat and the file.
     */
    public static boolean enabled = true;
    public static boolean debugMode = false;

    private static String fileLogPath;
    private static Writer fileWriter;

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(boolean condition, String tag, String msg) {
        if (condition) {
            print(Log.DEBUG, tag, msg, null);
        }
    }

    public static void debugIf(boolean condition, String tag, String msg) {
        debug(condition, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void log(boolean condition, String tag, String msg) {
        debug(condition, tag, msg);
    }

    /**
     * A null condition counts as false.
     */
    public static void logIf(Boolean condition, String tag, String msg) {
        debug(condition != null && condition, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void error(String msg) {
        print(Log.ERROR, "Logger", msg, null);
    }

    public static void error(Throwable t) {
        // The tag is fixed to Logger and the message is the throwable's toString, followed on the
        // next lines by its stack trace.
        print(Log.ERROR, "Logger", String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void logError(Throwable t) {
        error(t);
    }

    public static void printException(Throwable t) {
        error(t);
    }

    public static void printStackTrace(Throwable t) {
        error(t);
    }

    public static synchronized void setFileLogPath(String path) {
        // The old writer is closed first so that the next line opens a file under the new path; a
        // null path turns file logging off.
        release();
        fileLogPath = path;
    }

    public static synchronized void release() {
        if (fileWriter != null) {
            try {
                fileWriter.close();
            } catch (IOException ignored) {
            }
            fileWriter = null;
        }
    }

    private static void print(int priority, String tag, String msg, Throwable t) {
        if (!enabled) {
            return;
        }
        if (t != null) {
            // The message is changed before both writes, so the file gets the trace as well.
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        // String.valueOf turns a null message into the text null.
        Log.println(priority, tag, String.valueOf(msg));
        writeFile(tag, msg);
    }

    private static synchronized void writeFile(String tag, String msg) {
        if (fileLogPath == null) {
            return;
        }
        try {
            if (fileWriter == null) {
                File dir = new File(fileLogPath);
                dir.mkdirs();
                // The day is fixed when the writer opens, so lines keep going to that day's file
                // until release or a new path reopens it.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                // Opened in append mode, so lines from earlier runs on the same day are kept.
                fileWriter = new FileWriter(new File(dir, "log_" + day + ".txt"), true);
            }
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            fileWriter.write(time + " " + tag + ": " + msg + "\n");
            // Flushed after every line so the file holds everything up to the last call even if
            // the process dies.
            fileWriter.flush();
        } catch (IOException e) {
            // Any failure to open or write turns file logging off until setFileLogPath is called
            // again; a directory that cannot be created ends it at the first line.
            fileLogPath = null;
            release();
        }
    }
}

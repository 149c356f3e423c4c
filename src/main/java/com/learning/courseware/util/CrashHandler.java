/*
 * Installs itself as the default uncaught-exception handler. On a crash it writes a log with
 * device and version details under the app's files directory, then passes the exception on. init
 * must run before any crash so that context and the earlier handler are set.
 */
package com.learning.courseware.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常写入 files/crash/ 后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The earlier handler is captured before the replacement so that the crash still reaches
        // it afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // Each crash gets its own file, named by the current millisecond, so earlier logs are
            // not overwritten.
            PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
            pw.println(AppUtil.getCurrentDateTime() + " version=" + AppUtil.getAppVersionName()
                    + " model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT + " thread=" + t.getName());
            e.printStackTrace(pw);
            pw.close();
        } catch (Exception ex) {
            // A failure while writing the log is swallowed so the hand-off below still runs.
            ex.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            // With no earlier handler, the process is killed directly so it does not keep running
            // after the crash.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}

package com.evrovan.baby;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Eager singleton, installed as the default handler for every thread in every process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
            throws RuntimeException, Error {
        String stackTrace = stackTraceOf(ex);
        // The throwable is rethrown wrapped only when its trace mentions com.evrovan.baby and not
        // ":xg_service_v2". Any other uncaught throwable returns here with no further action.
        if (stackTrace != null && stackTrace.contains("com.evrovan.baby") && !stackTrace.contains(":xg_service_v2")) {
            throw new RuntimeException(ex);
        }
    }

    private String stackTraceOf(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }


}

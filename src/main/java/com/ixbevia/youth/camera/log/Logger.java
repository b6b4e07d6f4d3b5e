package com.ixbevia.youth.camera.log;

import android.util.Log;

/**
 * Static wrappers over android.util.Log that drop any message whose level is below logLevel. The
 * default ERROR suppresses the info methods.
 */
public class Logger {
    /**
     * Shared across the process and public; set it to Log.INFO (4) to let the info calls through.
     */
    public static int logLevel = Log.ERROR;
    public static void logInfo(String tag, String msg){
        if(Log.INFO >= logLevel){
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg){
        if(Log.ERROR >= logLevel){
            Log.e(tag, msg);
        }
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable throwable){
        if(Log.INFO >= logLevel){
            Log.i(tag, msg, throwable);
        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable){
        if(Log.ERROR >= logLevel){
            Log.e(tag, msg, throwable);
        }
    }
}

package com.ixbevia.youth.camera.log;

/**
 * Logs a message at error level under the fixed tag APP_LOG.
 */
public class AppLog extends Logger {
    public static void log(String s){
        logError("APP_LOG", s);
    }
}

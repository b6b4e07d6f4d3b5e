/*
 * Holds one app-wide PushCallback in a static field and forwards each push event that
 * PushMessageReceiver reports to it. setCallback replaces any earlier callback. The
 * package-private dispatch methods call it directly, so a callback must be set before the first
 * event arrives.
 */
package com.ixbevia.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public class PushCallbackRegistry {
    /**
     * Shared by all four dispatch methods; null until setCallback runs, and only the most recently
     * set callback receives events.
     */
    private static PushCallback callback;

    public static void setCallback(PushCallback pushCallBack){
        callback = pushCallBack;
    }

    static void dispatchMessage(Context context,CustomMessage customMessage){
        callback.onMessage(context, customMessage);
    }

    static void dispatchNotificationArrived(Context context,NotificationMessage notificationMessage){
        callback.onNotificationArrived( context, notificationMessage);
    }

    static void dispatchNotificationOpened(Context context,NotificationMessage notificationMessage){
        callback.onNotificationOpened( context, notificationMessage);
    }

    static void dispatchRegister(Context context,String s){
        callback.onRegister( context, s);
    }

    /**
     * Implemented by the app to handle custom messages, notification arrival and opening, and
     * registration; each method gets the receiver's Context unchanged.
     */
    public interface PushCallback{

        void onMessage(Context context, CustomMessage customMessage);

        void onNotificationArrived(Context context, NotificationMessage notificationMessage);

        void onNotificationOpened(Context context, NotificationMessage notificationMessage);

        void onRegister(Context context, String s);
    }
}

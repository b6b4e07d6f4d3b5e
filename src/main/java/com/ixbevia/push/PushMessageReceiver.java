/*
 * Receives push events by overriding JPushMessageReceiver. Each handler logs the event at error
 * level under the PushMessageReceiver tag, then passes it with its Context to the matching
 * PushCallbackRegistry dispatch method. Logging comes before dispatch, so an event is logged even
 * if the callback throws.
 */
package com.ixbevia.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("PushMessageReceiver", "[onMessage] " + customMessage);
        PushCallbackRegistry.dispatchMessage(context,customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageArrived] " + notificationMessage);
        PushCallbackRegistry.dispatchNotificationArrived(context,notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageOpened] " + notificationMessage);
        PushCallbackRegistry.dispatchNotificationOpened(context,notificationMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        Log.e("PushMessageReceiver", "[onRegister] " + s);
        PushCallbackRegistry.dispatchRegister(context,s);
    }
}

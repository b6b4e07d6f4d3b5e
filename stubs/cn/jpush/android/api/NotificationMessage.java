// Stand-in for a JPush notification: the extras (a JSON string) the app reads. No push arrives here, so
// none is ever created by the stand-in.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}

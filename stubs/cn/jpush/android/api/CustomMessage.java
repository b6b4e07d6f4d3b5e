// Stand-in for a JPush custom (pass-through) message. No push arrives here, so none is ever created.
package cn.jpush.android.api;

public class CustomMessage {
}

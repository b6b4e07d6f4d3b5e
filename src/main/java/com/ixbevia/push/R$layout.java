/*
 * Holds compile-time int IDs for layout resources, one per layout name. Each field is a static
 * final int constant, so Java copies its value into every class compiled against it. Changing a
 * value here does not update classes already compiled with the old one.
 */
package com.ixbevia.push;

public final class R$layout {
    public static final int activity_endisable_service = 2131492896;
    public static final int hwpush_trans_activity = 2131492959;
    public static final int jpush_inapp_banner = 2131492977;
    public static final int jpush_popwin_layout = 2131492978;
    public static final int jpush_webview_layout = 2131492979;
    public static final int push_download_notification_layout = 2131493076;
    public static final int push_expandable_big_image_notification = 2131493077;
    public static final int push_expandable_big_text_notification = 2131493078;
    public static final int push_notification = 2131493079;
    public static final int push_notification_large = 2131493080;
    public static final int push_notification_middle = 2131493081;
    public static final int push_pure_pic_notification_f6 = 2131493082;
    public static final int push_pure_pic_notification_f7 = 2131493083;
    public static final int push_pure_pic_notification_f8 = 2131493084;
    public static final int push_pure_pic_notification_f9 = 2131493085;
    public static final int push_pure_pic_notification_f9_275 = 2131493086;
    public static final int push_pure_pic_notification_f9_337 = 2131493087;

    /**
     * Private so the class cannot be instantiated; it only carries constants.
     */
    private R$layout() {
    }
}

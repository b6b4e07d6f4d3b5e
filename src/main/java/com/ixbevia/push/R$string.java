/*
 * Holds compile-time int IDs for string resources, looked up by constant name. As static final int
 * constants, their values are inlined into calling classes at compile time. Resolving one to text
 * needs a Context, for example through getString with the ID.
 */
package com.ixbevia.push;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131755163;
    public static final int hms_bindfaildlg_message = 2131755164;
    public static final int hms_bindfaildlg_title = 2131755165;
    public static final int hms_confirm = 2131755166;
    public static final int hms_is_spoof = 2131755167;
    public static final int hms_push_channel = 2131755168;
    public static final int hms_push_google = 2131755169;
    public static final int hms_push_vmall = 2131755170;
    public static final int hms_spoof_hints = 2131755171;
    public static final int jg_channel_name_p_default = 2131755186;
    public static final int jg_channel_name_p_high = 2131755187;
    public static final int jg_channel_name_p_low = 2131755188;
    public static final int jg_channel_name_p_min = 2131755189;
    public static final int push_cat_body = 2131755381;
    public static final int push_cat_head = 2131755382;
    public static final int system_default_channel = 2131755410;

    /**
     * No instances are allowed; all members are static constants.
     */
    private R$string() {
    }
}

/*
 * Maps drawable resource names to fixed int values, one public static final int per name, and
 * holds no methods or mutable state. Nothing here loads or draws anything. The class only gives
 * each name a number that other code can pass wherever a drawable ID is expected. The values rise
 * in the same order as the names sort, but the sequence skips numbers in several places. Each
 * field is a compile-time constant, so Java copies the number into every class that reads it, and
 * an edited value reaches those classes only after they are recompiled.
 */
package com.ixbevia.lib_tab;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated, and all access goes through its static fields. The '$' is part of this top-level
 * class's own name, so callers write R$drawable.name.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class. Each later field is larger than the one before it; for
   * example, this 0x7f080007 is followed by 0x7f080008 for the next name in sorted order.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  public static final int abc_btn_check_material = 0x7f08000a;

  /**
   * This value is exactly one above abc_btn_check_material (0x7f08000a to 0x7f08000b). That
   * adjacency holds only inside runs of consecutive names, so never derive one ID from another by
   * adding an offset.
   */
  public static final int abc_btn_check_material_anim = 0x7f08000b;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_voice_search_api_material = 0x7f080028;

  public static final int abc_item_background_holo_dark = 0x7f080029;

  public static final int abc_item_background_holo_light = 0x7f08002a;

  public static final int abc_list_divider_material = 0x7f08002b;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;

  public static final int abc_list_focused_holo = 0x7f08002d;

  public static final int abc_list_longpressed_holo = 0x7f08002e;

  public static final int abc_list_pressed_holo_dark = 0x7f08002f;

  public static final int abc_list_pressed_holo_light = 0x7f080030;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

  public static final int abc_list_selector_holo_dark = 0x7f080035;

  public static final int abc_list_selector_holo_light = 0x7f080036;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;

  public static final int abc_popup_background_mtrl_mult = 0x7f080038;

  public static final int abc_ratingbar_indicator_material = 0x7f080039;

  public static final int abc_ratingbar_material = 0x7f08003a;

  public static final int abc_ratingbar_small_material = 0x7f08003b;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

  public static final int abc_seekbar_thumb_material = 0x7f080041;

  public static final int abc_seekbar_tick_mark_material = 0x7f080042;

  public static final int abc_seekbar_track_material = 0x7f080043;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;

  public static final int abc_spinner_textfield_background_material = 0x7f080045;

  public static final int abc_star_black_48dp = 0x7f080046;

  public static final int abc_star_half_black_48dp = 0x7f080047;

  public static final int abc_switch_thumb_material = 0x7f080048;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

  public static final int abc_tab_indicator_material = 0x7f08004a;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

  public static final int abc_text_cursor_material = 0x7f08004c;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;

  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_material = 0x7f080054;

  public static final int abc_vector_test = 0x7f080055;

  /**
   * This is the first jump in the sequence. The previous field is 0x7f080055 and this one is
   * 0x7f08005a, so 0x7f080056 through 0x7f080059 match no field in this class.
   */
  public static final int appbase_ic_empty = 0x7f08005a;

  public static final int avd_hide_password = 0x7f08005d;

  public static final int avd_show_password = 0x7f08005e;

  /**
   * The values jump again, from 0x7f08005e to 0x7f08007d, which leaves 30 numbers without a field.
   * A loop that steps through a numeric range of IDs would meet values with no name here, so
   * iterate over the named fields instead.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08007d;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007e;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007f;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080080;

  /**
   * The values skip 0x7f080081 and 0x7f080082 between the two checkbox entries and this radio
   * entry. Each name's value is fixed on its own and is not the previous value plus one.
   */
  public static final int btn_radio_off_mtrl = 0x7f080083;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080084;

  public static final int btn_radio_on_mtrl = 0x7f080085;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080086;

  /**
   * There is a gap from 0x7f080086 to 0x7f08008c. The two common_icon entries that follow sit one
   * apart, at 0x7f08008c and 0x7f08008d.
   */
  public static final int common_icon_back = 0x7f08008c;

  public static final int common_icon_close = 0x7f08008d;

  public static final int commonlib_shape_bg_dialog = 0x7f080091;

  public static final int design_bottom_navigation_item_background = 0x7f080093;

  public static final int design_fab_background = 0x7f080094;

  public static final int design_ic_visibility = 0x7f080095;

  public static final int design_ic_visibility_off = 0x7f080096;

  public static final int design_password_eye = 0x7f080097;

  public static final int design_snackbar_background = 0x7f080098;

  /**
   * The values jump from 0x7f080098 to 0x7f0800ad. Gaps of this size recur through the rest of the
   * class, so the position of a field in the file says nothing about its numeric distance from its
   * neighbours.
   */
  public static final int ic_clock_black_24dp = 0x7f0800ad;

  public static final int ic_keyboard_black_24dp = 0x7f0800b7;

  public static final int ic_mtrl_checked_circle = 0x7f0800ce;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800cf;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800d0;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800d1;

  /**
   * ic_tab_normal and ic_tab_select sit one apart (0x7f0800e6 and 0x7f0800e7). They are the only
   * two names in the class that start with ic_tab. They follow a gap from 0x7f0800d1.
   */
  public static final int ic_tab_normal = 0x7f0800e6;

  public static final int ic_tab_select = 0x7f0800e7;

  /**
   * The values jump from 0x7f0800e7 to 0x7f080105. From here up to 0x7f08010e, the material_
   * entries run without a break.
   */
  public static final int material_cursor_drawable = 0x7f080105;

  public static final int material_ic_calendar_black_24dp = 0x7f080106;

  public static final int material_ic_clear_black_24dp = 0x7f080107;

  public static final int material_ic_edit_black_24dp = 0x7f080108;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080109;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08010a;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08010b;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08010c;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08010d;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08010e;

  /**
   * The values skip 0x7f08010f between the last material_ entry and this one. From here, the
   * mtrl_, navigation_ and notification entries are contiguous up to 0x7f080125.
   */
  public static final int mtrl_dialog_background = 0x7f080110;

  public static final int mtrl_dropdown_arrow = 0x7f080111;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080112;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080113;

  public static final int mtrl_ic_cancel = 0x7f080114;

  public static final int mtrl_ic_error = 0x7f080115;

  public static final int mtrl_popupmenu_background = 0x7f080116;

  public static final int mtrl_popupmenu_background_dark = 0x7f080117;

  public static final int mtrl_tabs_default_indicator = 0x7f080118;

  public static final int navigation_empty_icon = 0x7f080119;

  public static final int notification_action_background = 0x7f08011a;

  public static final int notification_bg = 0x7f08011b;

  public static final int notification_bg_low = 0x7f08011c;

  public static final int notification_bg_low_normal = 0x7f08011d;

  public static final int notification_bg_low_pressed = 0x7f08011e;

  public static final int notification_bg_normal = 0x7f08011f;

  public static final int notification_bg_normal_pressed = 0x7f080120;

  public static final int notification_icon_background = 0x7f080121;

  public static final int notification_template_icon_bg = 0x7f080122;

  public static final int notification_template_icon_low_bg = 0x7f080123;

  public static final int notification_tile_bg = 0x7f080124;

  public static final int notify_panel_notification_icon_bg = 0x7f080125;

  /**
   * This is the widest jump in the class, from 0x7f080125 to 0x7f08016d, which leaves 71
   * unassigned numbers in between.
   */
  public static final int shape_bg_loading = 0x7f08016d;

  /**
   * The values jump from 0x7f08016d to 0x7f080181. The three remaining fields then run without a
   * break to the end.
   */
  public static final int test_custom_background = 0x7f080181;

  public static final int tooltip_frame_dark = 0x7f080182;

  /**
   * This is the highest value, 0x7f080183. Every field lies between 0x7f080007 and this value and
   * shares the upper half 0x7f08, so an int outside that band is not one of these constants.
   */
  public static final int tooltip_frame_light = 0x7f080183;

  /**
   * Being private and empty, this constructor blocks instantiation from outside, and the class
   * never calls it itself.
   */
  private R$drawable() {
  }
}

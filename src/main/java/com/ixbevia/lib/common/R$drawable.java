/*
 * Holds integer identifiers for drawable resources, one public static final int constant per name,
 * with no methods or state beyond those constants. Code that needs a drawable passes one of these
 * values wherever a resource ID is expected, so the number, not the field name, is what reaches
 * the resource lookup. Each value is a compile-time constant, which javac copies into every class
 * that reads it, so a changed value only takes effect in callers that are recompiled. Names run in
 * alphabetical order and the values rise with them, though not always by one.
 */
package com.ixbevia.lib.common;

/**
 * Declared final with only a private constructor, so it serves purely as a namespace for the
 * constants below: nothing can extend or instantiate it, and every member is read statically, for
 * example R$drawable.common_icon_back.
 */
public final class R$drawable {
    /**
     * Empty and private, this blocks instantiation from outside; since nothing inside calls it, no
     * instance is ever created.
     */
    private R$drawable() {
    }

    /**
     * Android resource IDs pack a package byte, a type byte and a 16-bit entry index. 2131230727
     * is 0x7F080007, which gives package 0x7F, type 0x08 and entry 7. Every value in this class
     * shares the 0x7F08 prefix: the largest, 2131231107, is 0x7F080183, still inside 0x7F080000 to
     * 0x7F08FFFF.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    /**
     * From the first constant through abc_vector_test the values rise by exactly one per field,
     * 2131230727 up to 2131230805 across 79 fields, so this run has no holes.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    public static final int abc_star_black_48dp = 2131230790;
    public static final int abc_star_half_black_48dp = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl = 2131230797;
    public static final int abc_text_select_handle_middle_mtrl = 2131230798;
    public static final int abc_text_select_handle_right_mtrl = 2131230799;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * The run breaks here: abc_vector_test is 2131230805 and this is 2131230810, a step of five,
     * so an ID cannot be worked out by counting fields from the top; read the literal instead.
     */
    public static final int appbase_ic_empty = 2131230810;
    public static final int avd_hide_password = 2131230813;
    public static final int avd_show_password = 2131230814;
    /**
     * Another jump, from 2131230814 to 2131230845; the four btn_checkbox values then run
     * consecutively up to 2131230848.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230845;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230846;
    public static final int btn_checkbox_unchecked_mtrl = 2131230847;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230848;
    /**
     * Skips from 2131230848 to 2131230851, then the four btn_radio values rise by one each to
     * 2131230854.
     */
    public static final int btn_radio_off_mtrl = 2131230851;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230852;
    public static final int btn_radio_on_mtrl = 2131230853;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230854;
    /**
     * common_icon_back and common_icon_close are consecutive, 2131230860 and 2131230861, while
     * commonlib_shape_bg_dialog below jumps to 2131230865.
     */
    public static final int common_icon_back = 2131230860;
    public static final int common_icon_close = 2131230861;
    public static final int commonlib_shape_bg_dialog = 2131230865;
    /**
     * The six design_ values run from 2131230867 to 2131230872 without a gap.
     */
    public static final int design_bottom_navigation_item_background = 2131230867;
    public static final int design_fab_background = 2131230868;
    public static final int design_ic_visibility = 2131230869;
    public static final int design_ic_visibility_off = 2131230870;
    public static final int design_password_eye = 2131230871;
    public static final int design_snackbar_background = 2131230872;
    /**
     * The ic_ values are spaced unevenly: 2131230893, then 2131230903, then 2131230926 to
     * 2131230929 in a consecutive block of four.
     */
    public static final int ic_clock_black_24dp = 2131230893;
    public static final int ic_keyboard_black_24dp = 2131230903;
    public static final int ic_mtrl_checked_circle = 2131230926;
    public static final int ic_mtrl_chip_checked_black = 2131230927;
    public static final int ic_mtrl_chip_checked_circle = 2131230928;
    public static final int ic_mtrl_chip_close_circle = 2131230929;
    /**
     * Jumps from 2131230929 to 2131230981; the material_ entries then run one apart up to
     * 2131230990, and mtrl_dialog_background resumes at 2131230992 after a skip of two.
     */
    public static final int material_cursor_drawable = 2131230981;
    public static final int material_ic_calendar_black_24dp = 2131230982;
    public static final int material_ic_clear_black_24dp = 2131230983;
    public static final int material_ic_edit_black_24dp = 2131230984;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230985;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131230986;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131230987;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230988;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131230989;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131230990;
    public static final int mtrl_dialog_background = 2131230992;
    public static final int mtrl_dropdown_arrow = 2131230993;
    public static final int mtrl_ic_arrow_drop_down = 2131230994;
    public static final int mtrl_ic_arrow_drop_up = 2131230995;
    public static final int mtrl_ic_cancel = 2131230996;
    public static final int mtrl_ic_error = 2131230997;
    public static final int mtrl_popupmenu_background = 2131230998;
    public static final int mtrl_popupmenu_background_dark = 2131230999;
    /**
     * From mtrl_tabs_default_indicator at 2131231000 through notify_panel_notification_icon_bg at
     * 2131231013 the values are consecutive again, fourteen fields in fourteen numbers.
     */
    public static final int mtrl_tabs_default_indicator = 2131231000;
    public static final int navigation_empty_icon = 2131231001;
    public static final int notification_action_background = 2131231002;
    public static final int notification_bg = 2131231003;
    public static final int notification_bg_low = 2131231004;
    public static final int notification_bg_low_normal = 2131231005;
    public static final int notification_bg_low_pressed = 2131231006;
    public static final int notification_bg_normal = 2131231007;
    public static final int notification_bg_normal_pressed = 2131231008;
    public static final int notification_icon_background = 2131231009;
    public static final int notification_template_icon_bg = 2131231010;
    public static final int notification_template_icon_low_bg = 2131231011;
    public static final int notification_tile_bg = 2131231012;
    public static final int notify_panel_notification_icon_bg = 2131231013;
    /**
     * The largest gaps sit at the end: 2131231013 to 2131231085 here, then 2131231105 for
     * test_custom_background, after which the two tooltip_frame values close the table at
     * 2131231106 and 2131231107.
     */
    public static final int shape_bg_loading = 2131231085;
    public static final int test_custom_background = 2131231105;
    public static final int tooltip_frame_dark = 2131231106;
    public static final int tooltip_frame_light = 2131231107;
}

/*
 * Maps drawable resource names to their integer IDs, using the same packed layout as the dimension
 * table: 0x7f for the application package, 0x08 for the drawable type, and a 16-bit entry index in
 * the low bits. Every field is a static final int constant, and the class has no state or methods.
 * Code that needs an image or shape passes one of these IDs to a platform lookup such as
 * Resources.getDrawable or ImageView.setImageResource. The platform then resolves it for the
 * current configuration.
 */
package mobi.renrodor.advertise;

/**
 * Final and made only of compile-time constants, so readers get the numbers inlined when they
 * compile. A changed value takes effect in a calling class only once that class is rebuilt.
 */
public final class R$drawable {
    /**
     * The first field here is 0x7f08000b, which is entry index 11 rather than 0, so the values in
     * this class do not start at the bottom of the drawable range.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000b;
    public static final int abc_action_bar_item_background_material = 0x7f08000c;
    public static final int abc_btn_borderless_material = 0x7f08000d;
    public static final int abc_btn_check_material = 0x7f08000e;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080010;
    public static final int abc_btn_colored_material = 0x7f080011;
    public static final int abc_btn_default_mtrl_shape = 0x7f080012;
    public static final int abc_btn_radio_material = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;
    public static final int abc_cab_background_internal_bg = 0x7f080018;
    public static final int abc_cab_background_top_material = 0x7f080019;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001a;
    public static final int abc_control_background_material = 0x7f08001b;
    public static final int abc_dialog_material_background = 0x7f08001c;
    public static final int abc_edit_text_material = 0x7f08001d;
    public static final int abc_ic_ab_back_material = 0x7f08001e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;
    public static final int abc_ic_clear_material = 0x7f080020;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;
    public static final int abc_ic_go_search_api_material = 0x7f080022;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080024;
    public static final int abc_ic_menu_overflow_material = 0x7f080025;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080028;
    public static final int abc_ic_search_api_material = 0x7f080029;
    public static final int abc_ic_star_black_16dp = 0x7f08002a;
    public static final int abc_ic_star_black_36dp = 0x7f08002b;
    public static final int abc_ic_star_black_48dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002d;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002e;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002f;
    public static final int abc_ic_voice_search_api_material = 0x7f080030;
    public static final int abc_item_background_holo_dark = 0x7f080031;
    public static final int abc_item_background_holo_light = 0x7f080032;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080033;
    public static final int abc_list_focused_holo = 0x7f080034;
    public static final int abc_list_longpressed_holo = 0x7f080035;
    public static final int abc_list_pressed_holo_dark = 0x7f080036;
    public static final int abc_list_pressed_holo_light = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080038;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003a;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003b;
    public static final int abc_list_selector_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_holo_light = 0x7f08003d;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003e;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003f;
    public static final int abc_ratingbar_indicator_material = 0x7f080040;
    public static final int abc_ratingbar_material = 0x7f080041;
    public static final int abc_ratingbar_small_material = 0x7f080042;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080044;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080045;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080046;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080047;
    public static final int abc_seekbar_thumb_material = 0x7f080048;
    public static final int abc_seekbar_tick_mark_material = 0x7f080049;
    public static final int abc_seekbar_track_material = 0x7f08004a;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004b;
    public static final int abc_spinner_textfield_background_material = 0x7f08004c;
    public static final int abc_switch_thumb_material = 0x7f08004d;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004e;
    public static final int abc_tab_indicator_material = 0x7f08004f;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080050;
    public static final int abc_text_cursor_material = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080054;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080056;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080057;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005b;
    public static final int abc_textfield_search_material = 0x7f08005c;
    public static final int abc_vector_test = 0x7f08005d;
    /**
     * The index jumps from 0x5d (93) to 0x61 (97). As in the dimension table, the IDs are sparse,
     * so no field's value should be derived from another's.
     */
    public static final int ad = 0x7f080061;
    public static final int ad_full_btn = 0x7f080062;
    public static final int ad_notify_small = 0x7f080063;
    public static final int ad_promotion_btn = 0x7f080064;
    public static final int adlabel = 0x7f080065;
    /**
     * The next gap runs from 0x65 to 0x7a, and 0x7a is entry 122.
     */
    public static final int box_bottom = 0x7f08007a;
    public static final int box_inside = 0x7f08007b;
    public static final int box_inside_empty = 0x7f08007c;
    public static final int box_top = 0x7f08007d;
    /**
     * The single entry 0x89 (137) stands between two gaps, after 0x7d and before 0x8c.
     */
    public static final int cleaned_ad_btn = 0x7f080089;
    public static final int close_dark = 0x7f08008c;
    public static final int close_light = 0x7f08008d;
    /**
     * Entries 0x9c through 0xa6 form one unbroken run of eleven IDs, from here down to halo3.
     */
    public static final int exit_dialog_bg = 0x7f08009c;
    public static final int exit_facebook_ad_btn = 0x7f08009d;
    public static final int exo_controls_fastforward = 0x7f08009e;
    public static final int exo_controls_next = 0x7f08009f;
    public static final int exo_controls_pause = 0x7f0800a0;
    public static final int exo_controls_play = 0x7f0800a1;
    public static final int exo_controls_previous = 0x7f0800a2;
    public static final int exo_controls_rewind = 0x7f0800a3;
    public static final int halo1 = 0x7f0800a4;
    public static final int halo2 = 0x7f0800a5;
    public static final int halo3 = 0x7f0800a6;
    /**
     * 0x7f0800be is entry 190 and sits alone between the run ending at 0xa6 and the run starting
     * at 0xcd.
     */
    public static final int icon_ad = 0x7f0800be;
    /**
     * The run from 0xcd through 0xd7 steps by one per line, eleven entries in a row.
     */
    public static final int notification_action_background = 0x7f0800cd;
    public static final int notification_bg = 0x7f0800ce;
    public static final int notification_bg_low = 0x7f0800cf;
    public static final int notification_bg_low_normal = 0x7f0800d0;
    public static final int notification_bg_low_pressed = 0x7f0800d1;
    public static final int notification_bg_normal = 0x7f0800d2;
    public static final int notification_bg_normal_pressed = 0x7f0800d3;
    public static final int notification_icon_background = 0x7f0800d4;
    public static final int notification_template_icon_bg = 0x7f0800d5;
    public static final int notification_template_icon_low_bg = 0x7f0800d6;
    public static final int notification_tile_bg = 0x7f0800d7;
    /**
     * Index 0xd8 is skipped, so 0xd7 is followed by 0xd9.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f0800d9;
    public static final int promotion_dialog_bg = 0x7f0800e0;
    /**
     * Four consecutive entries, 0xe2 to 0xe5, follow a gap after 0xe0 that skips only 0xe1.
     */
    public static final int qipao1 = 0x7f0800e2;
    public static final int qipao2 = 0x7f0800e3;
    public static final int qipao3 = 0x7f0800e4;
    public static final int qipao4 = 0x7f0800e5;
    /**
     * Worked example of the 16-bit entry field: 0x7f080100 has entry 0x0100, which is 256. That is
     * more than one byte can hold, so the entry is read from the full low two bytes and not just
     * the last one.
     */
    public static final int star = 0x7f080100;
    public static final int star_empty = 0x7f080101;
    public static final int star_full = 0x7f080102;
    public static final int star_half = 0x7f080103;
    public static final int sunshine = 0x7f08010c;
    public static final int switch_button = 0x7f08010d;
    /**
     * The gap from 0x10d to 0x116 skips eight indexes.
     */
    public static final int toggle_off = 0x7f080116;
    public static final int toggle_on = 0x7f080117;
    /**
     * IDs still rise strictly in listed order here, so every field in this class is distinct. Each
     * one keeps type byte 0x08, so none can match a dimension ID, since those carry 0x07.
     */
    public static final int trigger_ad_callaction_bg = 0x7f08011c;
    public static final int trigger_ad_callaction_normal_bg = 0x7f08011d;
    public static final int trigger_ad_callaction_pressed_bg = 0x7f08011e;
    public static final int trigger_ad_card_retry_drawable = 0x7f08011f;
    public static final int trigger_ad_icon_bg = 0x7f080120;
    public static final int trigger_ad_image_bg = 0x7f080121;
    /**
     * This is the highest ID in the class, entry 0x122, which is 290 in decimal.
     */
    public static final int trigger_icon = 0x7f080122;
}

/*
 * Maps dimension resource names to the integer IDs that identify them at run time, in the layout
 * of Android's generated resource tables. Each field is a compile-time constant whose hex value
 * packs three parts: the top byte 0x7f is the application package, the next byte 0x07 marks the
 * dimension type, and the low 16 bits are the entry index. The class holds no state and no
 * methods. Code that needs a size passes one of these IDs to the platform's Resources lookups,
 * such as getDimension or getDimensionPixelSize, which return the value for the current device
 * configuration.
 */
package mobi.renrodor.advertise;

/**
 * Declared final with only static final int fields, so it is never subclassed and needs no
 * instance. Each field is a constant expression, so javac copies the number into every class that
 * reads it, and a changed value here has no effect on those callers until they are recompiled too.
 */
public final class R$dimen {
    /**
     * Decoding 0x7f070000 gives package byte 0x7f, type byte 0x07 and entry 0x0000, so this is
     * dimension entry index 0. The values that follow rise by one per line until the first gap.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070000;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070001;
    public static final int abc_action_bar_default_height_material = 0x7f070002;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070003;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070004;
    public static final int abc_action_bar_elevation_material = 0x7f070005;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070006;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070007;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070008;
    public static final int abc_action_bar_progress_bar_size = 0x7f070009;
    /**
     * The low digits are hexadecimal, so 0x7f07000a is entry 10 and follows 0x7f070009 (entry 9)
     * directly; ordering by value matches ordering in this class.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;
    public static final int abc_action_button_min_height_material = 0x7f07000e;
    public static final int abc_action_button_min_width_material = 0x7f07000f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;
    public static final int abc_button_inset_horizontal_material = 0x7f070012;
    public static final int abc_button_inset_vertical_material = 0x7f070013;
    public static final int abc_button_padding_horizontal_material = 0x7f070014;
    public static final int abc_button_padding_vertical_material = 0x7f070015;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070016;
    public static final int abc_config_prefDialogWidth = 0x7f070017;
    public static final int abc_control_corner_material = 0x7f070018;
    public static final int abc_control_inset_material = 0x7f070019;
    public static final int abc_control_padding_material = 0x7f07001a;
    public static final int abc_dialog_fixed_height_major = 0x7f07001b;
    public static final int abc_dialog_fixed_height_minor = 0x7f07001c;
    public static final int abc_dialog_fixed_width_major = 0x7f07001d;
    public static final int abc_dialog_fixed_width_minor = 0x7f07001e;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f07001f;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070020;
    public static final int abc_dialog_min_width_major = 0x7f070021;
    public static final int abc_dialog_min_width_minor = 0x7f070022;
    public static final int abc_dialog_padding_material = 0x7f070023;
    public static final int abc_dialog_padding_top_material = 0x7f070024;
    public static final int abc_dialog_title_divider_material = 0x7f070025;
    /**
     * These IDs carry the same 0x07 type byte as every other field here, so they are looked up as
     * dimension resources whatever their names suggest.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070026;
    public static final int abc_disabled_alpha_material_light = 0x7f070027;
    public static final int abc_dropdownitem_icon_width = 0x7f070028;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070029;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07002a;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07002b;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002c;
    public static final int abc_edit_text_inset_top_material = 0x7f07002d;
    public static final int abc_floating_window_z = 0x7f07002e;
    public static final int abc_list_item_padding_horizontal_material = 0x7f07002f;
    public static final int abc_panel_menu_list_width = 0x7f070030;
    public static final int abc_progress_bar_height_material = 0x7f070031;
    public static final int abc_search_view_preferred_height = 0x7f070032;
    public static final int abc_search_view_preferred_width = 0x7f070033;
    public static final int abc_seekbar_track_background_height_material = 0x7f070034;
    public static final int abc_seekbar_track_progress_height_material = 0x7f070035;
    public static final int abc_select_dialog_padding_start_material = 0x7f070036;
    public static final int abc_switch_padding = 0x7f070037;
    public static final int abc_text_size_body_1_material = 0x7f070038;
    public static final int abc_text_size_body_2_material = 0x7f070039;
    public static final int abc_text_size_button_material = 0x7f07003a;
    public static final int abc_text_size_caption_material = 0x7f07003b;
    public static final int abc_text_size_display_1_material = 0x7f07003c;
    public static final int abc_text_size_display_2_material = 0x7f07003d;
    public static final int abc_text_size_display_3_material = 0x7f07003e;
    public static final int abc_text_size_display_4_material = 0x7f07003f;
    public static final int abc_text_size_headline_material = 0x7f070040;
    public static final int abc_text_size_large_material = 0x7f070041;
    public static final int abc_text_size_medium_material = 0x7f070042;
    public static final int abc_text_size_menu_header_material = 0x7f070043;
    public static final int abc_text_size_menu_material = 0x7f070044;
    public static final int abc_text_size_small_material = 0x7f070045;
    public static final int abc_text_size_subhead_material = 0x7f070046;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070047;
    public static final int abc_text_size_title_material = 0x7f070048;
    public static final int abc_text_size_title_material_toolbar = 0x7f070049;
    /**
     * The entry index jumps from 0x49 (73) to 0x86 (134), so the IDs in this class are not a dense
     * range. An ID must never be computed by adding an offset to another field; each one has to be
     * read by name.
     */
    public static final int disabled_alpha_material_dark = 0x7f070086;
    public static final int disabled_alpha_material_light = 0x7f070087;
    /**
     * Another gap: 0x87 is followed by 0x8b, which skips three indexes.
     */
    public static final int highlight_alpha_material_colored = 0x7f07008b;
    public static final int highlight_alpha_material_dark = 0x7f07008c;
    public static final int highlight_alpha_material_light = 0x7f07008d;
    public static final int hint_alpha_material_dark = 0x7f07008e;
    public static final int hint_alpha_material_light = 0x7f07008f;
    public static final int hint_pressed_alpha_material_dark = 0x7f070090;
    public static final int hint_pressed_alpha_material_light = 0x7f070091;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070092;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070093;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070094;
    /**
     * The index jumps from 0x94 (148) to 0x9c (156), and within this run the values again step by
     * one, up to 0xaa.
     */
    public static final int notification_action_icon_size = 0x7f07009c;
    public static final int notification_action_text_size = 0x7f07009d;
    public static final int notification_big_circle_margin = 0x7f07009e;
    public static final int notification_content_margin_start = 0x7f07009f;
    public static final int notification_large_icon_height = 0x7f0700a0;
    public static final int notification_large_icon_width = 0x7f0700a1;
    public static final int notification_main_column_padding_top = 0x7f0700a2;
    public static final int notification_media_narrow_margin = 0x7f0700a3;
    public static final int notification_right_icon_size = 0x7f0700a4;
    public static final int notification_right_side_padding_top = 0x7f0700a5;
    public static final int notification_small_icon_background_padding = 0x7f0700a6;
    public static final int notification_small_icon_size_as_large = 0x7f0700a7;
    public static final int notification_subtext_size = 0x7f0700a8;
    public static final int notification_top_pad = 0x7f0700a9;
    public static final int notification_top_pad_large_text = 0x7f0700aa;
    /**
     * Worked example: 0x7f0700b5 has entry index 0xb5, which is 181 in decimal. The gap before it
     * skips 0xab through 0xb4.
     */
    public static final int trigger_ad_card_blur_radius = 0x7f0700b5;
    public static final int trigger_ad_card_close_size = 0x7f0700b6;
    public static final int trigger_ad_card_margin = 0x7f0700b7;
    public static final int trigger_ad_card_margin_boundry = 0x7f0700b8;
    public static final int trigger_ad_card_radius = 0x7f0700b9;
    public static final int trigger_ad_card_transx = 0x7f0700ba;
    public static final int trigger_ad_card_transy = 0x7f0700bb;
    public static final int trigger_ad_content_margin = 0x7f0700bc;
    public static final int trigger_ad_height_big = 0x7f0700bd;
    public static final int trigger_ad_icon_size = 0x7f0700be;
    public static final int trigger_ad_star_margin = 0x7f0700bf;
    public static final int trigger_ad_star_size = 0x7f0700c0;
    public static final int trigger_ad_text_size_btn = 0x7f0700c1;
    public static final int trigger_ad_text_size_desc = 0x7f0700c2;
    public static final int trigger_ad_text_size_title = 0x7f0700c3;
    /**
     * Values stay strictly increasing through the whole class, so no two fields here share an ID.
     * Any new field must keep that uniqueness and the 0x07 type byte.
     */
    public static final int trigger_box_bottom_translationx = 0x7f0700c4;
    public static final int trigger_box_bottom_translationy = 0x7f0700c5;
    public static final int trigger_box_bottom_translationyy = 0x7f0700c6;
    public static final int trigger_box_halo1_translationx = 0x7f0700c7;
    public static final int trigger_box_halo2_translationx = 0x7f0700c8;
    public static final int trigger_box_halo5_translationx = 0x7f0700c9;
    public static final int trigger_box_halo6_translationx = 0x7f0700ca;
    public static final int trigger_box_sunshine_translationyy = 0x7f0700cb;
    public static final int trigger_box_top_translationx = 0x7f0700cc;
    /**
     * This is the highest ID in the class, entry 0xcd (205). Because the type byte differs, none
     * of these values can equal an ID in the drawable table, whose fields all start with 0x7f08.
     */
    public static final int trigger_box_top_translationy = 0x7f0700cd;
}

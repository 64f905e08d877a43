package net.ixrotor.vpn.luxury.vpn.proxy;

/**
 * Integer handles for dimension resources, not the sizes themselves; the actual dp, sp or px value
 * is read at run time from the resource table, for example through
 * Resources.getDimensionPixelSize. Each ID packs three fields: the top byte 0x7f marks this app's
 * own package, the next byte 0x07 is the dimension type shared by every entry here, and the low 16
 * bits are the entry index. Every field is a static final int set from a constant, so javac copies
 * the number into each class that reads it. Changing one value here without rebuilding those
 * classes leaves them holding the old ID.
 */
public final class R$dimen {
	/**
	 * Indices start at 0 and rise by exactly one per entry in name order, with no gaps, so
	 * inserting or removing a name renumbers every entry after it. An ID is therefore only
	 * meaningful within a single build. Storing one in preferences, a saved state bundle or a file
	 * and reading it back after an update can resolve to a different dimension or to none.
	 */
	public final static int abc_action_bar_content_inset_material = 0x7f070000;
	public final static int abc_action_bar_content_inset_with_nav = 0x7f070001;
	public final static int abc_action_bar_default_height_material = 0x7f070002;
	public final static int abc_action_bar_default_padding_end_material = 0x7f070003;
	public final static int abc_action_bar_default_padding_start_material = 0x7f070004;
	public final static int abc_action_bar_elevation_material = 0x7f070005;
	public final static int abc_action_bar_icon_vertical_padding_material = 0x7f070006;
	public final static int abc_action_bar_overflow_padding_end_material = 0x7f070007;
	public final static int abc_action_bar_overflow_padding_start_material = 0x7f070008;
	public final static int abc_action_bar_progress_bar_size = 0x7f070009;
	/**
	 * Worked example: 0x7f07000a splits into package 0x7f, type 0x07 and index 0x000a. That index
	 * is 10, the eleventh entry counted from the first at index 0.
	 */
	public final static int abc_action_bar_stacked_max_height = 0x7f07000a;
	public final static int abc_action_bar_stacked_tab_max_width = 0x7f07000b;
	public final static int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;
	public final static int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;
	public final static int abc_action_button_min_height_material = 0x7f07000e;
	public final static int abc_action_button_min_width_material = 0x7f07000f;
	public final static int abc_action_button_min_width_overflow_material = 0x7f070010;
	public final static int abc_alert_dialog_button_bar_height = 0x7f070011;
	public final static int abc_button_inset_horizontal_material = 0x7f070012;
	public final static int abc_button_inset_vertical_material = 0x7f070013;
	public final static int abc_button_padding_horizontal_material = 0x7f070014;
	public final static int abc_button_padding_vertical_material = 0x7f070015;
	public final static int abc_cascading_menus_min_smallest_width = 0x7f070016;
	public final static int abc_config_prefDialogWidth = 0x7f070017;
	public final static int abc_control_corner_material = 0x7f070018;
	public final static int abc_control_inset_material = 0x7f070019;
	public final static int abc_control_padding_material = 0x7f07001a;
	public final static int abc_dialog_fixed_height_major = 0x7f07001b;
	public final static int abc_dialog_fixed_height_minor = 0x7f07001c;
	public final static int abc_dialog_fixed_width_major = 0x7f07001d;
	public final static int abc_dialog_fixed_width_minor = 0x7f07001e;
	public final static int abc_dialog_list_padding_bottom_no_buttons = 0x7f07001f;
	public final static int abc_dialog_list_padding_top_no_title = 0x7f070020;
	public final static int abc_dialog_min_width_major = 0x7f070021;
	public final static int abc_dialog_min_width_minor = 0x7f070022;
	public final static int abc_dialog_padding_material = 0x7f070023;
	public final static int abc_dialog_padding_top_material = 0x7f070024;
	public final static int abc_dialog_title_divider_material = 0x7f070025;
	public final static int abc_disabled_alpha_material_dark = 0x7f070026;
	public final static int abc_disabled_alpha_material_light = 0x7f070027;
	public final static int abc_dropdownitem_icon_width = 0x7f070028;
	public final static int abc_dropdownitem_text_padding_left = 0x7f070029;
	public final static int abc_dropdownitem_text_padding_right = 0x7f07002a;
	public final static int abc_edit_text_inset_bottom_material = 0x7f07002b;
	public final static int abc_edit_text_inset_horizontal_material = 0x7f07002c;
	public final static int abc_edit_text_inset_top_material = 0x7f07002d;
	public final static int abc_floating_window_z = 0x7f07002e;
	public final static int abc_list_item_padding_horizontal_material = 0x7f07002f;
	public final static int abc_panel_menu_list_width = 0x7f070030;
	public final static int abc_progress_bar_height_material = 0x7f070031;
	public final static int abc_search_view_preferred_height = 0x7f070032;
	public final static int abc_search_view_preferred_width = 0x7f070033;
	public final static int abc_seekbar_track_background_height_material = 0x7f070034;
	public final static int abc_seekbar_track_progress_height_material = 0x7f070035;
	public final static int abc_select_dialog_padding_start_material = 0x7f070036;
	public final static int abc_switch_padding = 0x7f070037;
	public final static int abc_text_size_body_1_material = 0x7f070038;
	public final static int abc_text_size_body_2_material = 0x7f070039;
	public final static int abc_text_size_button_material = 0x7f07003a;
	public final static int abc_text_size_caption_material = 0x7f07003b;
	public final static int abc_text_size_display_1_material = 0x7f07003c;
	public final static int abc_text_size_display_2_material = 0x7f07003d;
	public final static int abc_text_size_display_3_material = 0x7f07003e;
	public final static int abc_text_size_display_4_material = 0x7f07003f;
	public final static int abc_text_size_headline_material = 0x7f070040;
	public final static int abc_text_size_large_material = 0x7f070041;
	public final static int abc_text_size_medium_material = 0x7f070042;
	public final static int abc_text_size_menu_header_material = 0x7f070043;
	public final static int abc_text_size_menu_material = 0x7f070044;
	public final static int abc_text_size_small_material = 0x7f070045;
	public final static int abc_text_size_subhead_material = 0x7f070046;
	public final static int abc_text_size_subtitle_material_toolbar = 0x7f070047;
	public final static int abc_text_size_title_material = 0x7f070048;
	public final static int abc_text_size_title_material_toolbar = 0x7f070049;
	/**
	 * Order follows the full resource name, not the prefix group, so all prefixes share one run of
	 * indices. This entry continues directly at 0x4a after the last abc_ entry at 0x49.
	 */
	public final static int cardview_compat_inset_shadow = 0x7f07004a;
	public final static int cardview_default_elevation = 0x7f07004b;
	public final static int cardview_default_radius = 0x7f07004c;
	public final static int compat_button_inset_horizontal_material = 0x7f07004d;
	public final static int compat_button_inset_vertical_material = 0x7f07004e;
	public final static int compat_button_padding_horizontal_material = 0x7f07004f;
	public final static int compat_button_padding_vertical_material = 0x7f070050;
	public final static int compat_control_corner_material = 0x7f070051;
	public final static int country_tooltip_margin = 0x7f070052;
	public final static int cp_dialog_height = 0x7f070053;
	public final static int cp_dialog_width = 0x7f070054;
	public final static int default_circle_indicator_gap = 0x7f070055;
	public final static int default_circle_indicator_radius = 0x7f070056;
	public final static int default_circle_indicator_stroke_width = 0x7f070057;
	public final static int default_line_indicator_gap_width = 0x7f070058;
	public final static int default_line_indicator_line_width = 0x7f070059;
	public final static int default_line_indicator_stroke_width = 0x7f07005a;
	public final static int default_title_indicator_clip_padding = 0x7f07005b;
	public final static int default_title_indicator_footer_indicator_height = 0x7f07005c;
	public final static int default_title_indicator_footer_indicator_underline_padding = 0x7f07005d;
	public final static int default_title_indicator_footer_line_height = 0x7f07005e;
	public final static int default_title_indicator_footer_padding = 0x7f07005f;
	public final static int default_title_indicator_text_size = 0x7f070060;
	public final static int default_title_indicator_title_padding = 0x7f070061;
	public final static int default_title_indicator_top_padding = 0x7f070062;
	public final static int design_appbar_elevation = 0x7f070063;
	public final static int design_bottom_navigation_active_item_max_width = 0x7f070064;
	public final static int design_bottom_navigation_active_text_size = 0x7f070065;
	public final static int design_bottom_navigation_elevation = 0x7f070066;
	public final static int design_bottom_navigation_height = 0x7f070067;
	public final static int design_bottom_navigation_item_max_width = 0x7f070068;
	public final static int design_bottom_navigation_item_min_width = 0x7f070069;
	public final static int design_bottom_navigation_margin = 0x7f07006a;
	public final static int design_bottom_navigation_shadow_height = 0x7f07006b;
	public final static int design_bottom_navigation_text_size = 0x7f07006c;
	public final static int design_bottom_sheet_modal_elevation = 0x7f07006d;
	public final static int design_bottom_sheet_peek_height_min = 0x7f07006e;
	public final static int design_fab_border_width = 0x7f07006f;
	public final static int design_fab_elevation = 0x7f070070;
	public final static int design_fab_image_size = 0x7f070071;
	public final static int design_fab_size_mini = 0x7f070072;
	public final static int design_fab_size_normal = 0x7f070073;
	public final static int design_fab_translation_z_pressed = 0x7f070074;
	public final static int design_navigation_elevation = 0x7f070075;
	public final static int design_navigation_icon_padding = 0x7f070076;
	public final static int design_navigation_icon_size = 0x7f070077;
	public final static int design_navigation_max_width = 0x7f070078;
	public final static int design_navigation_padding_bottom = 0x7f070079;
	public final static int design_navigation_separator_vertical_padding = 0x7f07007a;
	public final static int design_snackbar_action_inline_max_width = 0x7f07007b;
	public final static int design_snackbar_background_corner_radius = 0x7f07007c;
	public final static int design_snackbar_elevation = 0x7f07007d;
	public final static int design_snackbar_extra_spacing_horizontal = 0x7f07007e;
	public final static int design_snackbar_max_width = 0x7f07007f;
	public final static int design_snackbar_min_width = 0x7f070080;
	public final static int design_snackbar_padding_horizontal = 0x7f070081;
	public final static int design_snackbar_padding_vertical = 0x7f070082;
	public final static int design_snackbar_padding_vertical_2lines = 0x7f070083;
	public final static int design_snackbar_text_size = 0x7f070084;
	public final static int design_tab_max_width = 0x7f070085;
	public final static int design_tab_scrollable_min_width = 0x7f070086;
	public final static int design_tab_text_size = 0x7f070087;
	public final static int design_tab_text_size_2line = 0x7f070088;
	/**
	 * This name differs from abc_disabled_alpha_material_dark only by prefix, yet it is a separate
	 * resource with its own index, 0x89 against 0x26. The two IDs are not interchangeable, even
	 * where their values happen to match.
	 */
	public final static int disabled_alpha_material_dark = 0x7f070089;
	public final static int disabled_alpha_material_light = 0x7f07008a;
	public final static int fastscroll_default_thickness = 0x7f07008b;
	public final static int fastscroll_margin = 0x7f07008c;
	public final static int fastscroll_minimum_range = 0x7f07008d;
	/**
	 * All IDs are plain ints, so the compiler cannot tell one dimension from another or from a
	 * font ID. Passing a neighbouring name to a reader still compiles and simply reads that other
	 * entry's value.
	 */
	public final static int gnt_ad_indicator_bar_height = 0x7f07008e;
	public final static int gnt_ad_indicator_bottom_margin = 0x7f07008f;
	public final static int gnt_ad_indicator_height = 0x7f070090;
	public final static int gnt_ad_indicator_text_size = 0x7f070091;
	public final static int gnt_ad_indicator_top_margin = 0x7f070092;
	public final static int gnt_ad_indicator_width = 0x7f070093;
	public final static int gnt_default_margin = 0x7f070094;
	public final static int gnt_media_view_weight = 0x7f070095;
	public final static int gnt_medium_cta_button_height = 0x7f070096;
	public final static int gnt_medium_template_bottom_weight = 0x7f070097;
	public final static int gnt_medium_template_top_weight = 0x7f070098;
	public final static int gnt_no_margin = 0x7f070099;
	public final static int gnt_no_size = 0x7f07009a;
	public final static int gnt_small_cta_button_height = 0x7f07009b;
	public final static int gnt_text_row_weight = 0x7f07009c;
	public final static int gnt_text_size_large = 0x7f07009d;
	public final static int gnt_text_size_small = 0x7f07009e;
	public final static int highlight_alpha_material_colored = 0x7f07009f;
	public final static int highlight_alpha_material_dark = 0x7f0700a0;
	public final static int highlight_alpha_material_light = 0x7f0700a1;
	public final static int hint_alpha_material_dark = 0x7f0700a2;
	public final static int hint_alpha_material_light = 0x7f0700a3;
	public final static int hint_pressed_alpha_material_dark = 0x7f0700a4;
	public final static int hint_pressed_alpha_material_light = 0x7f0700a5;
	public final static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700a6;
	public final static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700a7;
	public final static int item_touch_helper_swipe_escape_velocity = 0x7f0700a8;
	public final static int notification_action_icon_size = 0x7f0700a9;
	public final static int notification_action_text_size = 0x7f0700aa;
	public final static int notification_big_circle_margin = 0x7f0700ab;
	public final static int notification_content_margin_start = 0x7f0700ac;
	public final static int notification_large_icon_height = 0x7f0700ad;
	public final static int notification_large_icon_width = 0x7f0700ae;
	public final static int notification_main_column_padding_top = 0x7f0700af;
	public final static int notification_media_narrow_margin = 0x7f0700b0;
	public final static int notification_right_icon_size = 0x7f0700b1;
	public final static int notification_right_side_padding_top = 0x7f0700b2;
	public final static int notification_small_icon_background_padding = 0x7f0700b3;
	public final static int notification_small_icon_size_as_large = 0x7f0700b4;
	public final static int notification_subtext_size = 0x7f0700b5;
	public final static int notification_top_pad = 0x7f0700b6;
	public final static int notification_top_pad_large_text = 0x7f0700b7;
	public final static int simpletooltip_animation_padding = 0x7f0700b8;
	public final static int simpletooltip_arrow_height = 0x7f0700b9;
	public final static int simpletooltip_arrow_width = 0x7f0700ba;
	public final static int simpletooltip_margin = 0x7f0700bb;
	public final static int simpletooltip_overlay_offset = 0x7f0700bc;
	public final static int simpletooltip_padding = 0x7f0700bd;
	/**
	 * The field name keeps the resource name's mixed case exactly. It still sorts between the
	 * simpletooltip_ and tooltip_ entries, since "te" comes before "to".
	 */
	public final static int textView_location_font_size = 0x7f0700be;
	public final static int tooltip_corner_radius = 0x7f0700bf;
	public final static int tooltip_horizontal_padding = 0x7f0700c0;
	public final static int tooltip_margin = 0x7f0700c1;
	public final static int tooltip_precise_anchor_extra_offset = 0x7f0700c2;
	public final static int tooltip_precise_anchor_threshold = 0x7f0700c3;
	public final static int tooltip_vertical_padding = 0x7f0700c4;
	public final static int tooltip_y_offset_non_touch = 0x7f0700c5;
	/**
	 * Last entry, index 0xc6, which is 198, so this class defines 199 dimension IDs numbered 0
	 * through 198. A new entry whose name sorts after this one would take 0x7f0700c7 without
	 * disturbing any earlier ID.
	 */
	public final static int tooltip_y_offset_touch = 0x7f0700c6;
}

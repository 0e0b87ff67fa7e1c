/*
 * Holds integer identifiers for drawable resources, one public static final int per named
 * drawable, so code can refer to a drawable by a symbolic name rather than a raw number. Nothing
 * here runs at startup or keeps mutable state: the class is a flat table of constants that callers
 * read and pass to the Android resource APIs, which resolve each number to the matching drawable
 * at run time. Every value is a compile-time constant, so code that reads one gets the number
 * copied into it when it is compiled. Changing a value here therefore only takes effect in callers
 * that are recompiled too.
 */
package com.unity3d.player.googleads;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; all access goes through the static fields.
 */
public final class R$drawable {
    /**
     * These two are written in hexadecimal and the rest in decimal, but the notation makes no
     * difference to the compiler: each is an ordinary int constant, and the literal is the exact
     * value callers receive.
     */
    public static final int googleg_disabled_color_18 = 0x7F0700B7;
    public static final int googleg_standard_color_18 = 0x7F0700B8;

    /**
     * From here to the end, the decimal values rise strictly in the order listed, and the members
     * of each group step up by exactly one. For example, abc_ab_share_pack_mtrl_alpha is
     * 2131165225 and the next entry is 2131165226. No two names in this run share a value, so each
     * name maps to exactly one resource.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165225;
    public static final int abc_action_bar_item_background_material = 2131165226;
    public static final int abc_btn_borderless_material = 2131165227;
    public static final int abc_btn_check_material = 2131165228;
    public static final int abc_btn_check_material_anim = 2131165229;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165230;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165231;
    public static final int abc_btn_colored_material = 2131165232;
    public static final int abc_btn_default_mtrl_shape = 2131165233;
    public static final int abc_btn_radio_material = 2131165234;
    public static final int abc_btn_radio_material_anim = 2131165235;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165236;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165237;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165238;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165239;
    public static final int abc_cab_background_internal_bg = 2131165240;
    public static final int abc_cab_background_top_material = 2131165241;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165242;
    public static final int abc_control_background_material = 2131165243;
    public static final int abc_dialog_material_background = 2131165244;
    public static final int abc_edit_text_material = 2131165245;
    public static final int abc_ic_ab_back_material = 2131165246;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165247;
    public static final int abc_ic_clear_material = 2131165248;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165249;
    public static final int abc_ic_go_search_api_material = 2131165250;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165251;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165252;
    public static final int abc_ic_menu_overflow_material = 2131165253;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165254;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165255;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165256;
    public static final int abc_ic_search_api_material = 2131165257;
    public static final int abc_ic_voice_search_api_material = 2131165258;
    public static final int abc_item_background_holo_dark = 2131165259;
    public static final int abc_item_background_holo_light = 2131165260;
    public static final int abc_list_divider_material = 2131165261;
    public static final int abc_list_divider_mtrl_alpha = 2131165262;
    public static final int abc_list_focused_holo = 2131165263;
    public static final int abc_list_longpressed_holo = 2131165264;
    public static final int abc_list_pressed_holo_dark = 2131165265;
    public static final int abc_list_pressed_holo_light = 2131165266;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165267;
    public static final int abc_list_selector_background_transition_holo_light = 2131165268;
    public static final int abc_list_selector_disabled_holo_dark = 2131165269;
    public static final int abc_list_selector_disabled_holo_light = 2131165270;
    public static final int abc_list_selector_holo_dark = 2131165271;
    public static final int abc_list_selector_holo_light = 2131165272;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165273;
    public static final int abc_popup_background_mtrl_mult = 2131165274;
    public static final int abc_ratingbar_indicator_material = 2131165275;
    public static final int abc_ratingbar_material = 2131165276;
    public static final int abc_ratingbar_small_material = 2131165277;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165278;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165279;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165280;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165281;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165282;
    public static final int abc_seekbar_thumb_material = 2131165283;
    public static final int abc_seekbar_tick_mark_material = 2131165284;
    public static final int abc_seekbar_track_material = 2131165285;
    public static final int abc_spinner_mtrl_am_alpha = 2131165286;
    public static final int abc_spinner_textfield_background_material = 2131165287;
    public static final int abc_star_black_48dp = 2131165288;
    public static final int abc_star_half_black_48dp = 2131165289;
    public static final int abc_switch_thumb_material = 2131165290;
    public static final int abc_switch_track_mtrl_alpha = 2131165291;
    public static final int abc_tab_indicator_material = 2131165292;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165293;
    public static final int abc_text_cursor_material = 2131165294;
    public static final int abc_text_select_handle_left_mtrl = 2131165295;
    public static final int abc_text_select_handle_middle_mtrl = 2131165296;
    public static final int abc_text_select_handle_right_mtrl = 2131165297;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165298;
    public static final int abc_textfield_default_mtrl_alpha = 2131165299;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165300;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165301;
    public static final int abc_textfield_search_material = 2131165302;
    /**
     * The entries above run from 2131165225 to 2131165303 without a gap. An entry added inside
     * this run needs a value that no other field already uses; otherwise two names would resolve
     * to the same drawable.
     */
    public static final int abc_vector_test = 2131165303;

    /**
     * These three take 2131165304 through 2131165306, directly after the previous group's last
     * value.
     */
    public static final int admob_close_button_black_circle_white_cross = 2131165304;
    public static final int admob_close_button_white_circle_black_cross = 2131165305;
    public static final int admob_close_button_white_cross = 2131165306;

    /**
     * The numbering restarts at 2131165310, not at 2131165307, so the values between groups are
     * not contiguous. Code must never compute one identifier by adding an offset to another across
     * a group boundary.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165310;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165311;
    public static final int btn_checkbox_unchecked_mtrl = 2131165312;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165313;
    public static final int btn_radio_off_mtrl = 2131165314;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165315;
    public static final int btn_radio_on_mtrl = 2131165316;
    /**
     * The eight btn_ entries fill 2131165310 through 2131165317, one apart, with checkbox names
     * before radio names.
     */
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165317;

    /**
     * Another jump leads to 2131165341, and the common_ entries then run one apart up to
     * 2131165359. Because the values are ints and not an enum, the compiler cannot tell when the
     * wrong constant is passed where a drawable identifier is expected.
     */
    public static final int common_full_open_on_phone = 2131165341;
    public static final int common_google_signin_btn_icon_dark = 2131165342;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165343;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165344;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165345;
    public static final int common_google_signin_btn_icon_disabled = 2131165346;
    public static final int common_google_signin_btn_icon_light = 2131165347;
    public static final int common_google_signin_btn_icon_light_focused = 2131165348;
    public static final int common_google_signin_btn_icon_light_normal = 2131165349;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165350;
    public static final int common_google_signin_btn_text_dark = 2131165351;
    public static final int common_google_signin_btn_text_dark_focused = 2131165352;
    public static final int common_google_signin_btn_text_dark_normal = 2131165353;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165354;
    public static final int common_google_signin_btn_text_disabled = 2131165355;
    public static final int common_google_signin_btn_text_light = 2131165356;
    public static final int common_google_signin_btn_text_light_focused = 2131165357;
    public static final int common_google_signin_btn_text_light_normal = 2131165358;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165359;

    /**
     * These two sit at 2131165365 and 2131165366, apart from the neighbouring groups on both
     * sides.
     */
    public static final int gnt_outline_shape = 2131165365;
    public static final int gnt_rounded_corners_shape = 2131165366;

    /**
     * The six ic_call_ entries take 2131165370 through 2131165375 and alternate between a plain
     * name and its _low counterpart.
     */
    public static final int ic_call_answer = 2131165370;
    public static final int ic_call_answer_low = 2131165371;
    public static final int ic_call_answer_video = 2131165372;
    public static final int ic_call_answer_video_low = 2131165373;
    public static final int ic_call_decline = 2131165374;
    public static final int ic_call_decline_low = 2131165375;

    /**
     * From 2131165459, every remaining field increases by exactly one, ending at 2131165476 for
     * tooltip_frame_light. This last run is the only place where entries with different prefixes
     * share one unbroken sequence.
     */
    public static final int notification_action_background = 2131165459;
    public static final int notification_bg = 2131165460;
    public static final int notification_bg_low = 2131165461;
    public static final int notification_bg_low_normal = 2131165462;
    public static final int notification_bg_low_pressed = 2131165463;
    public static final int notification_bg_normal = 2131165464;
    public static final int notification_bg_normal_pressed = 2131165465;
    public static final int notification_icon_background = 2131165466;
    public static final int notification_oversize_large_icon_bg = 2131165467;
    public static final int notification_template_icon_bg = 2131165468;
    public static final int notification_template_icon_low_bg = 2131165469;
    public static final int notification_tile_bg = 2131165470;
    public static final int notify_panel_notification_icon_bg = 2131165471;
    /**
     * Despite the change of prefix, the two offline_dialog_ entries carry on the same sequence:
     * 2131165472 follows notify_panel_notification_icon_bg at 2131165471.
     */
    public static final int offline_dialog_background = 2131165472;
    public static final int offline_dialog_default_icon_42dp = 2131165473;
    /**
     * test_level_drawable is a constant like every other field here; the class gives it no special
     * handling, and it is resolved the same way.
     */
    public static final int test_level_drawable = 2131165474;
    public static final int tooltip_frame_dark = 2131165475;
    public static final int tooltip_frame_light = 2131165476;

    /**
     * Declared with no body and never called inside the class, so no instance can exist. A caller
     * that tries new R$drawable() fails to compile.
     */
    private R$drawable() {}
}

/*
 * Maps names to fixed int identifiers, held as public static final fields of one class that is
 * never instantiated. Values rise by one in alphabetical name order, with gaps between name
 * groups. Some fields get their value in the declaration and become compile-time constants, which
 * Java inlines into every class that reads them. The rest are blank finals set in the static
 * block, so they are read at run time after the class is initialised. No two fields share a value,
 * so each value maps back to exactly one name.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; it has no methods or instance state, only the
 * constants.
 */
public final class DrawableIds {
    /**
     * Initialised in its declaration, so this is a constant expression. Callers compile the number
     * straight into their own code, and changing it here only takes effect once those callers are
     * recompiled.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;
    /**
     * A blank final with no initialiser. Its value, 2131230727, comes from the static block, one
     * less than the field declared above it, because the numbering follows names alphabetically,
     * not declaration order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The inline constants and the static-block fields interleave in one sequence. For example,
     * 2131230730 and 2131230731 are set in the static block, this field takes 2131230732, and the
     * next fields continue at 2131230733.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    /**
     * Continues the run without a break. The static block sets 2131230736 and 2131230737 for the
     * two radio fields above, so this takes 2131230738.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    /**
     * Static-block fields fill the three values before this one: 2131230742, 2131230743 and
     * 2131230744. This field takes 2131230745.
     */
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha;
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
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_star_black_48dp;
    public static final int abc_star_half_black_48dp;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl;
    public static final int abc_text_select_handle_middle_mtrl;
    public static final int abc_text_select_handle_right_mtrl;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Last value in the first unbroken run, which spans 2131230727 to 2131230805. The next field
     * starts at 2131230819, so the 13 values in between belong to no field here.
     */
    public static final int abc_vector_test = 2131230805;
    /**
     * Starts a new run. From here to the end of the class, every field is a compile-time constant,
     * and none is set in the static block.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230819;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230820;
    public static final int btn_checkbox_unchecked_mtrl = 2131230821;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230822;
    /**
     * Skips 2131230823 to 2131230825; the numbers resume at 2131230826.
     */
    public static final int btn_radio_off_mtrl = 2131230826;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230827;
    public static final int btn_radio_on_mtrl = 2131230828;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230829;
    /**
     * Jumps from 2131230829 to 2131231017. The twelve fields from here to 2131231028 are
     * consecutive.
     */
    public static final int notification_action_background = 2131231017;
    public static final int notification_bg = 2131231018;
    public static final int notification_bg_low = 2131231019;
    public static final int notification_bg_low_normal = 2131231020;
    public static final int notification_bg_low_pressed = 2131231021;
    public static final int notification_bg_normal = 2131231022;
    public static final int notification_bg_normal_pressed = 2131231023;
    public static final int notification_icon_background = 2131231024;
    public static final int notification_template_icon_bg = 2131231025;
    public static final int notification_template_icon_low_bg = 2131231026;
    public static final int notification_tile_bg = 2131231027;
    public static final int notify_panel_notification_icon_bg = 2131231028;
    /**
     * Another jump, from 2131231028 to 2131231172. This pair is the last of the inline constants.
     */
    public static final int tooltip_frame_dark = 2131231172;
    public static final int tooltip_frame_light = 2131231173;

    static {
        abc_ab_share_pack_mtrl_alpha = 2131230727;
        abc_btn_borderless_material = 2131230729;
        abc_btn_check_material = 2131230730;
        abc_btn_check_material_anim = 2131230731;
        abc_btn_colored_material = 2131230734;
        abc_btn_default_mtrl_shape = 2131230735;
        abc_btn_radio_material = 2131230736;
        abc_btn_radio_material_anim = 2131230737;
        abc_cab_background_internal_bg = 2131230742;
        abc_cab_background_top_material = 2131230743;
        abc_cab_background_top_mtrl_alpha = 2131230744;
        abc_dialog_material_background = 2131230746;
        abc_edit_text_material = 2131230747;
        abc_ic_ab_back_material = 2131230748;
        abc_ic_commit_search_api_mtrl_alpha = 2131230751;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
        abc_ic_menu_cut_mtrl_alpha = 2131230754;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
        abc_ic_menu_selectall_mtrl_alpha = 2131230757;
        abc_ic_menu_share_mtrl_alpha = 2131230758;
        // Fills the single gap between abc_list_divider_material at 2131230763 and
        // abc_list_focused_holo at 2131230765.
        abc_list_divider_mtrl_alpha = 2131230764;
        abc_menu_hardkey_panel_mtrl_mult = 2131230775;
        abc_popup_background_mtrl_mult = 2131230776;
        abc_ratingbar_indicator_material = 2131230777;
        abc_ratingbar_material = 2131230778;
        abc_ratingbar_small_material = 2131230779;
        // Starts the longest static-block run, 2131230785 to 2131230794. It sits between
        // abc_scrubber_track_mtrl_alpha at 2131230784 and abc_tab_indicator_mtrl_alpha at
        // 2131230795.
        abc_seekbar_thumb_material = 2131230785;
        abc_seekbar_tick_mark_material = 2131230786;
        abc_seekbar_track_material = 2131230787;
        abc_spinner_mtrl_am_alpha = 2131230788;
        abc_spinner_textfield_background_material = 2131230789;
        abc_star_black_48dp = 2131230790;
        abc_star_half_black_48dp = 2131230791;
        abc_switch_thumb_material = 2131230792;
        abc_switch_track_mtrl_alpha = 2131230793;
        abc_tab_indicator_material = 2131230794;
        abc_text_cursor_material = 2131230796;
        abc_text_select_handle_left_mtrl = 2131230797;
        abc_text_select_handle_middle_mtrl = 2131230798;
        abc_text_select_handle_right_mtrl = 2131230799;
        abc_textfield_activated_mtrl_alpha = 2131230800;
        abc_textfield_default_mtrl_alpha = 2131230801;
        abc_textfield_search_activated_mtrl_alpha = 2131230802;
        abc_textfield_search_default_mtrl_alpha = 2131230803;
        // Closes the sequence at 2131230804, right before the inline abc_vector_test at
        // 2131230805. Every value from 2131230727 to 2131230805 is now assigned to exactly one
        // field.
        abc_textfield_search_material = 2131230804;
    }
}

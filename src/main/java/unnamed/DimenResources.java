/*
 * Holds a flat table of named int constants that callers read by name as opaque identifiers; the
 * class has no behaviour and no instance state, only public static final fields. Each of the 85
 * values is distinct, and together they fill the unbroken run 0x7f080000 through 0x7f080054 with
 * no gaps. Most are compile-time constants written inline. Five are blank finals filled in by the
 * static initializer at the end, and the compiler treats those differently.
 */
package unnamed;

/**
 * Fields are sorted by name, not by value, so a field's position says nothing about its number:
 * the first field holds 0x7f080014, while abc_config_prefDialogWidth further down holds
 * 0x7f080002. A new field needs a value outside the run 0x7f080000–0x7f080054, or two names would
 * share one identifier.
 */
public final class DimenResources {
    public static final int abc_action_bar_default_height_material = 0x7f080014;
    public static final int abc_action_bar_default_padding_material = 0x7f080015;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080016;
    /**
     * Within this name-sorted stretch the values run backwards: 0x7f080005, 0x7f080004 and
     * 0x7f080003 for three ascending names, so declaration order and value order are unrelated.
     */
    public static final int abc_action_bar_progress_bar_size = 0x7f080005;
    public static final int abc_action_bar_stacked_max_height = 0x7f080004;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f080003;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080018;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f080017;
    public static final int abc_action_button_min_height_material = 0x7f08001b;
    public static final int abc_action_button_min_width_material = 0x7f08001a;
    public static final int abc_action_button_min_width_overflow_material = 0x7f080019;
    public static final int abc_config_prefDialogWidth = 0x7f080002;
    public static final int abc_control_inset_material = 0x7f080010;
    public static final int abc_control_padding_material = 0x7f080011;
    public static final int abc_dropdownitem_icon_width = 0x7f08000b;
    public static final int abc_dropdownitem_text_padding_left = 0x7f080009;
    public static final int abc_dropdownitem_text_padding_right = 0x7f08000a;
    public static final int abc_panel_menu_list_width = 0x7f080006;
    public static final int abc_search_view_preferred_width = 0x7f080008;
    public static final int abc_search_view_text_min_width = 0x7f080007;
    public static final int abc_text_size_body_1_material = 0x7f080025;
    public static final int abc_text_size_body_2_material = 0x7f080024;
    public static final int abc_text_size_button_material = 0x7f080027;
    public static final int abc_text_size_caption_material = 0x7f080026;
    public static final int abc_text_size_display_1_material = 0x7f08001f;
    public static final int abc_text_size_display_2_material = 0x7f08001e;
    public static final int abc_text_size_display_3_material = 0x7f08001d;
    public static final int abc_text_size_display_4_material = 0x7f08001c;
    public static final int abc_text_size_headline_material = 0x7f080020;
    public static final int abc_text_size_large_material = 0x7f080028;
    public static final int abc_text_size_medium_material = 0x7f080029;
    public static final int abc_text_size_menu_material = 0x7f080023;
    public static final int abc_text_size_small_material = 0x7f08002a;
    public static final int abc_text_size_subhead_material = 0x7f080022;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080013;
    public static final int abc_text_size_title_material = 0x7f080021;
    public static final int abc_text_size_title_material_toolbar = 0x7f080012;
    public static final int activity_horizontal_margin = 0x7f08004f;
    public static final int activity_vertical_margin = 0x7f080050;
    public static final int answer_big_pic_height = 0x7f080046;
    public static final int answer_big_pic_width = 0x7f080044;
    public static final int answer_objective_bottom_btn_layer_width = 0x7f080051;
    public static final int answer_objective_bottom_btn_width = 0x7f080052;
    public static final int answer_objective_childbtn_margin_left = 0x7f08004e;
    public static final int answer_objective_right_icon_width = 0x7f08004d;
    public static final int answer_pic_delete_padding = 0x7f080049;
    public static final int answer_pic_delete_width = 0x7f080048;
    public static final int answer_pic_height = 0x7f080045;
    public static final int answer_pic_margin = 0x7f080047;
    public static final int answer_pic_width = 0x7f080043;
    /**
     * Declared without an initializer, so this is a blank final that the static block must assign
     * exactly once. It is not a constant variable, so callers read its value from the class at run
     * time instead of having it inlined, and it cannot serve as a switch case label.
     */
    public static final int answer_subjective_camera_width_big;
    public static final int answer_subjective_camera_width_small = 0x7f080040;
    public static final int answer_subjective_edit_margin_right_camera = 0x7f080042;
    public static final int answer_user_head_marginleft = 0x7f08003f;
    public static final int answer_user_pic_width_height = 0x7f08003e;
    public static final int crop_image_margin = 0x7f080054;
    /**
     * Same blank-final pattern; this field and the next receive 0x7f08002b and 0x7f08002c in the
     * static block, just below default_line_indicator_line_width at 0x7f08002d.
     */
    public static final int default_circle_indicator_radius;
    public static final int default_circle_indicator_stroke_width;
    public static final int default_line_indicator_gap_width = 0x7f08002e;
    public static final int default_line_indicator_line_width = 0x7f08002d;
    public static final int default_line_indicator_stroke_width = 0x7f08002f;
    public static final int default_title_indicator_clip_padding = 0x7f080030;
    public static final int default_title_indicator_footer_indicator_height = 0x7f080032;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f080033;
    public static final int default_title_indicator_footer_line_height = 0x7f080031;
    public static final int default_title_indicator_footer_padding = 0x7f080034;
    public static final int default_title_indicator_text_size = 0x7f080035;
    public static final int default_title_indicator_title_padding = 0x7f080036;
    public static final int default_title_indicator_top_padding = 0x7f080037;
    public static final int dialog_fixed_height_major = 0x7f08000e;
    public static final int dialog_fixed_height_minor = 0x7f08000f;
    public static final int dialog_fixed_width_major = 0x7f08000c;
    public static final int dialog_fixed_width_minor = 0x7f08000d;
    public static final int disabled_alpha_material_dark = 0x7f080001;
    public static final int disabled_alpha_material_light = 0x7f080000;
    public static final int list_item_ratingbar_height = 0x7f08003d;
    /**
     * Blank final assigned 0x7f080053 in the static block; the first read triggers class
     * initialization, and the value is fixed from then on.
     */
    public static final int mobile_currency_padding;
    public static final int offline_padding = 0x7f08003b;
    /**
     * Assigned 0x7f08003a in the static block, one below offline_padding at 0x7f08003b and two
     * below offline_padding_5px at 0x7f08003c.
     */
    public static final int offline_padding_10px;
    public static final int offline_padding_5px = 0x7f08003c;
    public static final int question_selector_textsize = 0x7f080039;
    public static final int question_title_textsize = 0x7f080038;
    public static final int teacher_reply_padding_left = 0x7f08004b;
    public static final int teacher_reply_padding_right = 0x7f08004a;
    public static final int teacher_reply_padding_top = 0x7f08004c;

    static {
        // Runs once when the class is first initialized, before any of these five fields can be
        // read. Each line assigns a different blank final. Dropping one is a compile error,
        // because every blank static final must be definitely assigned here.
        answer_subjective_camera_width_big = 0x7f080041;
        default_circle_indicator_radius = 0x7f08002b;
        default_circle_indicator_stroke_width = 0x7f08002c;
        mobile_currency_padding = 0x7f080053;
        offline_padding_10px = 0x7f08003a;
    }
}

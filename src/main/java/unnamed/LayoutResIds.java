/*
 * Declares one public int constant per name and holds no state or methods, so other code can use
 * it only to look up values by name.
 */
package unnamed;

/**
 * Every field is a static final int with a constant initializer, so the compiler copies each value
 * into any class that uses it. Changing a value here needs those classes recompiled too, and the
 * constants can serve as switch case labels.
 */
public final class LayoutResIds {

  /**
   * Values share the same upper bits and rise strictly in declaration order, starting with this
   * lowest one.
   */
  public static final int abc_action_bar_title_item = 0x7f030000;

  public static final int abc_action_bar_up_container = 0x7f030001;

  public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;

  public static final int abc_action_menu_item_layout = 0x7f030003;

  public static final int abc_action_menu_layout = 0x7f030004;

  public static final int abc_action_mode_bar = 0x7f030005;

  public static final int abc_action_mode_close_item_material = 0x7f030006;

  public static final int abc_activity_chooser_view = 0x7f030007;

  public static final int abc_activity_chooser_view_include = 0x7f030008;

  public static final int abc_activity_chooser_view_list_item = 0x7f030009;

  public static final int abc_expanded_menu_layout = 0x7f03000a;

  public static final int abc_list_menu_item_checkbox = 0x7f03000b;

  public static final int abc_list_menu_item_icon = 0x7f03000c;

  public static final int abc_list_menu_item_layout = 0x7f03000d;

  public static final int abc_list_menu_item_radio = 0x7f03000e;

  public static final int abc_popup_menu_item_layout = 0x7f03000f;

  public static final int abc_screen_content_include = 0x7f030010;

  public static final int abc_screen_simple = 0x7f030011;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f030012;

  public static final int abc_screen_toolbar = 0x7f030013;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f030014;

  public static final int abc_search_view = 0x7f030015;

  public static final int abc_simple_dropdown_hint = 0x7f030016;

  public static final int ac_image_pager = 0x7f030017;

  public static final int activity_levitationlayer = 0x7f030018;

  public static final int alert_dialog_progress_holo = 0x7f030019;

  public static final int alertdialog_edittext = 0x7f03001a;

  /**
   * The sequence is not contiguous: this value follows 0x7f03001a in the file but skips
   * 0x7f03001b. No constant's value can be worked out from its neighbour's position.
   */
  public static final int answer_big_pic_layout = 0x7f03001c;

  public static final int answer_pic_layout = 0x7f03001d;

  public static final int child_single_answer_layer = 0x7f030025;

  public static final int circular_toast_layout = 0x7f030026;

  public static final int crop_image_view = 0x7f030030;

  public static final int error_question_record_item_imageview = 0x7f030043;

  public static final int image_crop_and_rotate_layout = 0x7f030059;

  public static final int image_crop_and_rotate_pic_layout = 0x7f03005a;

  public static final int item_composer_header = 0x7f03005c;

  public static final int item_pager_image = 0x7f03005e;

  public static final int question_child_objective_layout = 0x7f030086;

  public static final int question_child_subjective_layout = 0x7f030087;

  /**
   * Larger gaps occur as well, e.g. from 0x7f030087 above to 0x7f0300af here, so each value must
   * be copied exactly as given.
   */
  public static final int support_simple_spinner_dropdown_item = 0x7f0300af;

  public static final int upload_answer_image_item = 0x7f0300b5;

  public static final int upload_answer_imageview = 0x7f0300b6;

  public static final int upload_answer_list_base_layout = 0x7f0300b7;

  public static final int upload_answer_text_item = 0x7f0300b8;

  /**
   * This last constant holds the highest value in the class.
   */
  public static final int upload_answer_textview = 0x7f0300b9;
}

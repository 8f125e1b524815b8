/*
 * Holds named int constants and has no methods. Most are given their value where they are
 * declared, which makes them compile-time constants. The compiler copies those values into every
 * class that reads them. Eight are blank finals that get their value in the static initializer, so
 * other classes read them from this class at run time, after it has been initialised.
 */
package unnamed;

public final class ColorResources {
  /**
   * The six indicator defaults here are compile-time constants, so changing one means recompiling
   * every class that uses it; a class built earlier keeps the old copied value.
   */
  public static final int default_line_indicator_selected_color = 2131165254;
  public static final int default_line_indicator_unselected_color = 2131165255;
  public static final int default_underline_indicator_selected_color = 2131165259;
  public static final int default_title_indicator_selected_color = 2131165257;
  public static final int default_title_indicator_text_color = 2131165258;
  public static final int default_title_indicator_footer_color = 2131165256;
  
  /**
   * Another group assigned at declaration; like all constant-initialised fields here, these can
   * serve as switch case labels and annotation values.
   */
  public static final int material_deep_teal_200 = 2131165228;
  public static final int material_deep_teal_500 = 2131165229;
  public static final int material_blue_grey_950 = 2131165232;
  public static final int material_blue_grey_900 = 2131165231;
  public static final int material_blue_grey_800 = 2131165230;
  public static final int button_text_color_333 = 2131165235;

  /**
   * These four blank finals have no initializer; Java requires each to be assigned exactly once,
   * which the static block does. Because they are not constant expressions, they cannot be used as
   * switch case labels.
   */
  public static final int text_download_blue;
  public static final int to_commoned_page_text_active;
  public static final int blue;
  public static final int white;

  /**
   * Though placed among the blank finals, light_black is initialised inline and so is a
   * compile-time constant.
   */
  public static final int light_black = 2131165233;
  /**
   * Another blank final, set in the static block along with the others.
   */
  public static final int text_color_999;

  /**
   * The last three blank finals; together with the four above and text_color_999 they make the
   * eight values the static block assigns.
   */
  public static final int default_circle_indicator_fill_color;
  public static final int default_circle_indicator_page_color;
  public static final int default_circle_indicator_stroke_color;



  /**
   * From here to the end of the field list, every constant is initialised inline.
   */
  public static final int abc_input_method_navigation_guard = 2131165187;
  public static final int abc_search_url_text_normal = 2131165184;
  public static final int abc_search_url_text_pressed = 2131165186;
  public static final int abc_search_url_text_selected = 2131165185;
  public static final int abc_search_url_text = 2131165359;
  public static final int primary_text_default_material_light = 2131165220;
  public static final int secondary_text_default_material_light = 2131165221;
  public static final int primary_text_default_material_dark = 2131165222;
  public static final int secondary_text_default_material_dark = 2131165223;
  public static final int primary_text_disabled_material_light = 2131165224;
  public static final int secondary_text_disabled_material_light = 2131165225;
  public static final int primary_text_disabled_material_dark = 2131165226;
  public static final int secondary_text_disabled_material_dark = 2131165227;
 
  /**
   * Each field in this group has its own constant initializer; none is computed from another
   * field.
   */
  public static final int background_material_dark = 2131165188;
  public static final int background_material_light = 2131165189;
  public static final int background_floating_material_dark = 2131165190;
  public static final int background_floating_material_light = 2131165191;
  public static final int  hint_foreground_material_light = 2131165215;
  public static final int black = 2131165248;
  public static final int black_translucent = 2131165249;
  public static final int holo_blue_light = 2131165250;
  public static final int  vpi__bright_foreground_holo_light = 2131165243;
  public static final int  vpi__bright_foreground_holo_dark = 2131165242;
  public static final int  hint_foreground_material_dark = 2131165214;
  public static final int button_material_dark = 2131165200;
  public static final int button_material_light = 2131165201;

  /**
   * Same inline form as the groups above; editing a value here does not change a class that is not
   * rebuilt.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131165353;
  public static final int abc_background_cache_hint_selector_material_light = 2131165354;
  public static final int abc_primary_text_disable_only_material_dark = 2131165355;
  public static final int abc_primary_text_disable_only_material_light = 2131165356;
  public static final int abc_primary_text_material_dark = 2131165357;
  public static final int abc_primary_text_material_light = 2131165358;
  public static final int abc_secondary_text_material_dark = 2131165360;
  public static final int abc_secondary_text_material_light = 2131165361;
  public static final int accent_material_dark = 2131165199;
  public static final int accent_material_light = 2131165198;
  public static final int bright_foreground_disabled_material_dark = 2131165206;
  public static final int bright_foreground_disabled_material_light = 2131165207;
  public static final int bright_foreground_inverse_material_dark = 2131165208;
  public static final int bright_foreground_inverse_material_light = 2131165209;
  public static final int bright_foreground_material_dark = 2131165204;
  public static final int bright_foreground_material_light = 2131165205;
  public static final int dim_foreground_disabled_material_dark = 2131165212;
  public static final int dim_foreground_disabled_material_light = 2131165213;
  public static final int dim_foreground_material_dark = 2131165210;
  public static final int dim_foreground_material_light = 2131165211;
  public static final int highlighted_text_material_dark = 2131165216;
  public static final int highlighted_text_material_light = 2131165217;
  public static final int link_text_material_dark = 2131165218;
  public static final int link_text_material_light = 2131165219;
  public static final int primary_dark_material_dark = 2131165194;
  public static final int primary_dark_material_light = 2131165195;
  public static final int primary_material_dark = 2131165192;
  public static final int primary_material_light = 2131165193;
  public static final int ripple_material_dark = 2131165196;
  public static final int ripple_material_light = 2131165197;
  public static final int switch_thumb_normal_material_dark = 2131165202;
  public static final int switch_thumb_normal_material_light = 2131165203;
  public static final int vpi__background_holo_dark = 2131165240;
  public static final int vpi__background_holo_light = 2131165241;
  public static final int vpi__bright_foreground_disabled_holo_dark = 2131165244;
  public static final int vpi__bright_foreground_disabled_holo_light = 2131165245;
  public static final int vpi__bright_foreground_inverse_holo_dark = 2131165246;
  public static final int vpi__bright_foreground_inverse_holo_light = 2131165247;
  public static final int vpi__dark_theme = 2131165363;
  public static final int vpi__light_theme = 2131165364;

  static {
    // Assigns each of the eight blank finals once. Order does not matter, since no assignment
    // reads another field. Adding a blank final without assigning it here is a compile error.
    blue = 2131165239;
    default_circle_indicator_fill_color = 2131165251;
    default_circle_indicator_page_color = 2131165252;
    default_circle_indicator_stroke_color = 2131165253;
    text_color_999 = 2131165234;
    text_download_blue = 2131165238;
    to_commoned_page_text_active = 2131165236;
    white = 2131165237;
  }
}

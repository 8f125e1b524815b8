/*
 * Holds named int constants, one literal per name, for other code to use instead of the raw
 * numbers. Declarations follow no numeric order. Each is a compile-time constant, so javac copies
 * the value into any class that reads it; after a value changes, those classes must be recompiled
 * or they keep the old number.
 */
package unnamed;

public final class ViewIds {
	/**
	 * No two constants here share a value; code that compares or switches on them depends on that,
	 * so a new constant needs a number not already used below.
	 */
	public static final int alertdialog_edittext = 2131034246;
	public static final int error_question_record_item_imageview = 2131034459;
	/**
	 * submit_layer, unsubmit_layer and the question_child_ and child_question_ constants together
	 * take every value from 2131034853 to 2131034866 exactly once, though they are declared out of
	 * order.
	 */
	public static final int submit_layer = 2131034866;
	/**
	 * child_theme_text through circular_toast_tv, including the answer_user_ constants, rating,
	 * teacher_reply and right_answer_text, fill 2131034303 to 2131034315 with no gaps.
	 */
	public static final int child_red_hear_layer = 2131034310;
	public static final int teacher_reply = 2131034313;
	public static final int commened_layer = 2131034308;
	public static final int question_child_btn_layer = 2131034855;
	public static final int child_question_subjective_qid_prompt = 2131034859;
	public static final int unsubmit_layer = 2131034860;
	public static final int question_child_state = 2131034854;
	/**
	 * The image_crop_and_rotate_ constants run from 2131034576 to 2131034581; the lowest,
	 * image_crop_and_rotate_pic_layout_vs, is declared much further down.
	 */
	public static final int image_crop_and_rotate_cancle_tv = 2131034579;
	public static final int image_crop_and_rotate_pic_iv = 2131034581;
	/**
	 * normal sits in the block from wrap_content (2131034112) to tag_key_image_path (2131034149),
	 * which has no gaps and includes on, off, never and the show flags.
	 */
	public static final int normal = 2131034113;
	public static final int image_crop_and_rotate_save_tv = 2131034580;
	public static final int on = 2131034146;
	public static final int child_question_unsubmit_picture_layer = 2131034865;
	/**
	 * The upload_answer_ constants span 2131035121 to 2131035136; each letter takes three
	 * consecutive values in framelayout, image, checkbox order, e.g. a uses 121, 122, 123 and b
	 * uses 124, 125, 126, followed by the list and text ones.
	 */
	public static final int upload_answer_list_delete_button = 2131035134;
	public static final int upload_answer_text_textview = 2131035135;
	public static final int checkbox = 2131034210;
	public static final int circular_toast_tv = 2131034315;
	public static final int radio = 2131034212;
	public static final int child_theme_text = 2131034303;
	public static final int image_crop_and_rotate_ib = 2131034577;
	public static final int off = 2131034148;
	public static final int default_activity_button = 2131034205;
	public static final int none = 2131034116;
	public static final int delete = 2131034253;
	public static final int indicator = 2131034233;
	public static final int image = 2131034204;
	public static final int image_crop_and_rotate_bottom_ll = 2131034578;
	public static final int rating = 2131034309;
	public static final int child_question_edit = 2131034863;
	public static final int question_child_qid = 2131034853;
	public static final int upload_answer_image_item_image_b = 2131035125;
	public static final int to_recommend_page = 2131034312;
	public static final int upload_answer_image_item_checkbox_a = 2131035123;
	public static final int question_child_right_answer_text = 2131034857;
	public static final int upload_answer_image_item_checkbox_b = 2131035126;
	public static final int progress = 2131034242;
	public static final int answer_user_pic_layout = 2131034307;
	public static final int expand_activities_button = 2131034203;
	public static final int upload_answer_image_item_checkbox_c = 2131035129;
	public static final int upload_answer_image_item_checkbox_d = 2131035132;
	public static final int upload_answer_text_item_checkbox = 2131035136;
	public static final int upload_answer_list_listview = 2131035133;
	public static final int child_question_show_answer = 2131034864;
	public static final int question_child_right_answer_layer = 2131034856;
	public static final int right_answer_text = 2131034314;
	/**
	 * The xuanfuchuang_ and levitation constants run from 2131034234 to 2131034241, between
	 * indicator and the progress constants.
	 */
	public static final int xuanfuchuang_function_layout = 2131034235;
	public static final int upload_answer_image_item_image_a = 2131035122;
	public static final int levitationlayer_menu_user_information = 2131034238;
	public static final int upload_answer_image_item_framelayout_a = 2131035121;
	public static final int levitationlayer_menu_textbook_setting = 2131034239;
	public static final int upload_answer_image_item_framelayout_b = 2131035124;
	public static final int expanded_menu = 2131034209;
	public static final int levitationlayer_menu_change_user = 2131034240;
	public static final int upload_answer_image_item_framelayout_c = 2131035127;
	public static final int action_bar_title = 2131034199;
	public static final int upload_answer_image_item_image_c = 2131035128;
	public static final int upload_answer_image_item_image_d = 2131035131;
	public static final int upload_answer_image_item_framelayout_d = 2131035130;
	public static final int child_question_camera = 2131034861;
	public static final int child_question_qid_text = 2131034858;
	public static final int xuanfuchuang_menus_layout = 2131034237;
	/**
	 * ImageView_image and CropOverlayView hold the adjacent values 2131034372 and 2131034373.
	 */
	public static final int ImageView_image = 2131034372;
	public static final int levitation_layer_close = 2131034241;
	public static final int answer_user_text = 2131034306;
	public static final int child_question_edit_layer = 2131034862;
	public static final int xuanfuchuang_apps_layout = 2131034236;
	public static final int child_red_heart = 2131034311;
	public static final int header = 2131034631;
	public static final int CropOverlayView = 2131034373;
	public static final int answer_user_layer = 2131034304;
	public static final int levitation_welcome_layer_lable = 2131034234;
	/**
	 * From action_bar_title (2131034199) to alertdialog_edittext (2131034246) every value is used
	 * once, covering the action bar, action mode, search, pager, indicator, menu and progress
	 * constants.
	 */
	public static final int action_bar = 2131034218;
	public static final int action_bar_activity_content = 2131034136;
	public static final int action_bar_container = 2131034217;
	public static final int action_bar_root = 2131034213;
	public static final int action_bar_spinner = 2131034135;
	public static final int action_bar_subtitle = 2131034200;
	public static final int action_context_bar = 2131034219;
	public static final int action_menu_divider = 2131034138;
	public static final int action_menu_presenter = 2131034139;
	public static final int action_mode_bar = 2131034215;
	public static final int action_mode_bar_stub = 2131034214;
	public static final int action_mode_close_button = 2131034201;
	public static final int activity_chooser_view_content = 2131034202;
	public static final int always = 2131034125;
	public static final int answer_user_image = 2131034305;
	public static final int beginning = 2131034130;
	public static final int bottom = 2131034144;
	public static final int bottom_line = 2131034327;
	public static final int collapseActionView = 2131034127;
	public static final int decor_content_parent = 2131034216;
	public static final int dialog = 2131034128;
	public static final int disableHome = 2131034122;
	public static final int dropdown = 2131034129;
	public static final int edit_query = 2131034220;
	public static final int end = 2131034132;
	public static final int home = 2131034133;
	public static final int homeAsUp = 2131034119;
	public static final int icon = 2131034207;
	public static final int ifRoom = 2131034124;
	public static final int image_crop_and_rotate_pic_layout_vs = 2131034576;
	public static final int listMode = 2131034114;
	public static final int list_item = 2131034206;
	public static final int middle = 2131034131;
	public static final int never = 2131034123;
	public static final int onTouch = 2131034147;
	public static final int pager = 2131034232;
	public static final int progress_circular = 2131034140;
	public static final int progress_horizontal = 2131034141;
	public static final int progress_percent = 2131034243;
	public static final int progress_percent_second = 2131034245;
	public static final int progress_second = 2131034244;
	public static final int search_badge = 2131034222;
	public static final int search_bar = 2131034221;
	public static final int search_button = 2131034223;
	public static final int search_close_btn = 2131034228;
	public static final int search_edit_frame = 2131034224;
	public static final int search_go_btn = 2131034230;
	public static final int search_mag_icon = 2131034225;
	public static final int search_plate = 2131034226;
	public static final int search_src_text = 2131034227;
	public static final int search_voice_btn = 2131034231;
	public static final int shortcut = 2131034211;
	public static final int showCustom = 2131034121;
	public static final int showHome = 2131034118;
	public static final int showTitle = 2131034120;
	public static final int split_action_bar = 2131034137;
	public static final int submit_area = 2131034229;
	public static final int tabMode = 2131034115;
	public static final int tag_key_image_path = 2131034149;
	public static final int title = 2131034208;
	public static final int top = 2131034145;
	public static final int triangle = 2131034142;
	public static final int underline = 2131034143;
	public static final int up = 2131034134;
	public static final int useLogo = 2131034117;
	public static final int withText = 2131034126;
	public static final int wrap_content = 2131034112;
}

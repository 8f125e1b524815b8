/*
 * Maps string names to fixed int ids. The values 2131361792 through 2131361906 form one unbroken
 * run with no value repeated, but declaration order departs from numeric order in a few places.
 * Each field is a static final int with a constant initializer, so Java copies the value into
 * every class that uses it. Editing a number here therefore changes users only after they are
 * recompiled.
 */
package unnamed;

public final class StringResourceIds {

    /**
     * abc_action_mode_done holds the lowest value, 2131361792. The other abc_ names are declared
     * at the end of the class and fill 2131361793 to 2131361807, just below app_name.
     */
    public static final int abc_action_mode_done = 2131361792;
    /**
     * From app_name at 2131361808, each following constant is one higher, through
     * default_text_book_data at 2131361868: 61 names in a row.
     */
    public static final int app_name = 2131361808;
    public static final int personal_information = 2131361809;
    public static final int change_user = 2131361810;
    public static final int textbook_setting = 2131361811;
    public static final int welcome_lable = 2131361812;
    public static final int levitationlayer_lable = 2131361813;
    public static final int server_phone_number = 2131361814;
    public static final int cancel_text = 2131361815;
    public static final int ok_text = 2131361816;
    public static final int save_text = 2131361817;
    public static final int saveing = 2131361818;
    public static final int progressing_text = 2131361819;
    public static final int get_pic_fail = 2131361820;
    public static final int image_editor_err_no_such_image = 2131361821;
    public static final int image_editor_err_permissions = 2131361822;
    public static final int network_dialog_title = 2131361823;
    public static final int network_dialog_content = 2131361824;
    public static final int setting_text = 2131361825;
    public static final int loading_text = 2131361826;
    public static final int loading_picture_data_text = 2131361827;
    public static final int server_timeout_text = 2131361828;
    public static final int already_first_page_text = 2131361829;
    public static final int prompt_text = 2131361830;
    public static final int no_longer_show = 2131361831;
    public static final int yes_text = 2131361832;
    public static final int no_text = 2131361833;
    public static final int submit = 2131361834;
    public static final int answerquestions = 2131361835;
    public static final int question = 2131361836;
    public static final int question_no_answer = 2131361837;
    public static final int question_no_answer_from_server = 2131361838;
    public static final int menu_check_version_text = 2131361839;
    public static final int menu_change_user_text = 2131361840;
    public static final int menu_logout_user_text = 2131361841;
    public static final int menu_user_setting = 2131361842;
    public static final int menu_user_textbook_setting = 2131361843;
    public static final int app_english_name = 2131361844;
    public static final int check_new_version_text = 2131361845;
    public static final int upgrade_description_text = 2131361846;
    public static final int start_download_text = 2131361847;
    public static final int on_verra_text = 2131361848;
    public static final int downloaded_apk_text = 2131361849;
    public static final int already_downloaded_apk_percent_text = 2131361850;
    public static final int downloading_apk_title_text = 2131361851;
    public static final int download_apk_fail_text = 2131361852;
    /**
     * The nine subject_ names take 2131361853 to 2131361861 in declared order; for example,
     * subject_physics_text minus subject_chinese_text is 3.
     */
    public static final int subject_chinese_text = 2131361853;
    public static final int subject_math_text = 2131361854;
    public static final int subject_english_text = 2131361855;
    public static final int subject_physics_text = 2131361856;
    public static final int subject_chemistry_text = 2131361857;
    public static final int subject_biology_text = 2131361858;
    public static final int subject_politics_text = 2131361859;
    public static final int subject_history_text = 2131361860;
    public static final int subject_geography_text = 2131361861;
    public static final int user_center_download_title = 2131361862;
    public static final int user_center_download_message = 2131361863;
    public static final int user_center_app_name_text = 2131361864;
    public static final int user_center_english_app_name_text = 2131361865;
    public static final int download_text = 2131361866;
    public static final int need_click_back_to_exit_text = 2131361867;
    public static final int default_text_book_data = 2131361868;
    /**
     * The sequence skips 2131361869 here. That value goes to user_answer_question_result_text,
     * declared three constants later, so these three hold 2131361870, 2131361871 and 2131361872.
     */
    public static final int right_answer_text = 2131361870;
    public static final int is_right_answer_text = 2131361871;
    public static final int my_answer_text = 2131361872;
    public static final int user_answer_question_result_text = 2131361869;
    /**
     * theme_title_text resumes at 2131361873, and the run is unbroken through
     * text_answer_no_emptry_text at 2131361887.
     */
    public static final int theme_title_text = 2131361873;
    public static final int question_child_qid_propmt = 2131361874;
    public static final int no_user_answer = 2131361875;
    public static final int to_commend_page = 2131361876;
    public static final int question_child_right_answer_text = 2131361877;
    public static final int question_child_qid = 2131361878;
    public static final int question_my_answer_str = 2131361879;
    public static final int question_right_answer_str = 2131361880;
    public static final int teacher_name_str = 2131361881;
    public static final int see_analysis_hint = 2131361882;
    public static final int see_analysis = 2131361883;
    public static final int photo_answer_text = 2131361884;
    public static final int write_answer_text = 2131361885;
    public static final int hint_write_answer_text = 2131361886;
    public static final int text_answer_no_emptry_text = 2131361887;
    /**
     * btn_del is declared before upload_text but holds 2131361892. The four names after it take
     * 2131361888 to 2131361891, and the run continues at 2131361893.
     */
    public static final int btn_del = 2131361892;
    public static final int upload_text = 2131361888;
    public static final int delete_uploaded_answer_fail_text = 2131361889;
    public static final int upload_answer_fail_text = 2131361890;
    public static final int save_answer_end_text = 2131361891;
    /**
     * From deleting_uploaded_answer_text at 2131361893, the values rise by one per constant to
     * bitmap_data_has_error_text at 2131361906, the highest value in the class.
     */
    public static final int deleting_uploaded_answer_text = 2131361893;
    public static final int upload_answer_text = 2131361894;
    public static final int no_find_error_question_app_text = 2131361895;
    public static final int can_not_be_delete_or_edit = 2131361896;
    public static final int upload_data_progress = 2131361897;
    public static final int upload_data_complete = 2131361898;
    public static final int upload_data_begin = 2131361899;
    public static final int retry_text = 2131361900;
    public static final int stop_text = 2131361901;
    public static final int out_of_memory_error_text = 2131361902;
    public static final int use_a_recycled_bitmap_error_text = 2131361903;
    public static final int displayed_image_rect_is_null_error_text = 2131361904;
    public static final int rotate_bitmap_fail_text = 2131361905;
    public static final int bitmap_data_has_error_text = 2131361906;

    /**
     * These 15 abc_ names fill 2131361793 to 2131361807 in declared order, closing the gap between
     * abc_action_mode_done and app_name.
     */
    public static final int abc_action_bar_home_description = 2131361793;
    public static final int abc_action_bar_up_description = 2131361794;
    public static final int abc_action_menu_overflow_description = 2131361795;
    public static final int abc_toolbar_collapse_description = 2131361796;
    public static final int abc_action_bar_home_description_format = 2131361797;
    public static final int abc_action_bar_home_subtitle_description_format = 2131361798;
    public static final int abc_searchview_description_search = 2131361799;
    public static final int abc_searchview_description_query = 2131361800;
    public static final int abc_searchview_description_clear = 2131361801;
    public static final int abc_searchview_description_submit = 2131361802;
    public static final int abc_searchview_description_voice = 2131361803;
    public static final int abc_activitychooserview_choose_application = 2131361804;
    public static final int abc_activity_chooser_view_see_all = 2131361805;
    public static final int abc_shareactionprovider_share_with_application = 2131361806;
    public static final int abc_shareactionprovider_share_with = 2131361807;

}

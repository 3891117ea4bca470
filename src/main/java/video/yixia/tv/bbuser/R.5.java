package video.yixia.tv.bbuser;

public final class R {

    public static final class layout {

        public static final int adolescent_forget_fragment = 2130968704;


        public static final int app_msg = 2130968707;


        public static final int appdownloader_notification_layout = 2130968709;


        public static final int banner = 2130968712;


        public static final int bb_adolescent_mode_password_manage_fragment = 2130968714;


        public static final int bb_adolescent_mode_setting_fragment = 2130968715;


        public static final int bb_bulr_view_ui = 2130968720;


        public static final int bb_common_dialog_loading = 2130968733;


        public static final int bb_common_view_progressbar_above_21 = 2130968734;


        public static final int bb_common_view_progressbar_below_21 = 2130968735;


        public static final int bb_high_level_setting = 2130968781;


        public static final int bb_listview_header_v2 = 2130968782;


        public static final int bb_listview_screen_header_v2 = 2130968783;


        public static final int bb_main_tab_layout = 2130968785;


        public static final int bb_msg_recyclerview_list_footer_end = 2130968787;


        public static final int bb_nav_ui_style_left_title = 2130968788;


        public static final int bb_recyclerview_list_footer = 2130968798;


        public static final int bb_recyclerview_list_footer_end = 2130968799;


        public static final int bb_recyclerview_list_footer_loading = 2130968800;


        public static final int bb_recyclerview_list_footer_network_error = 2130968801;


        public static final int bb_user_simple_fragment_ly = 2130968839;


        public static final int c_loading_ui = 2130968904;


        public static final int crop_activity_crop = 2130968943;


        public static final int crop_layout_done_cancel = 2130968944;


        public static final int dialog_recycler = 2130968962;


        public static final int error_tip_edittext_layout = 2130968964;


        public static final int gold_toast_ly = 2130968994;


        public static final int gold_toast_ly2 = 2130968995;


        public static final int kg_account_set_auth_id_fragment = 2130969026;


        public static final int kg_account_set_auth_name_fragment = 2130969027;


        public static final int kg_account_set_nickname_fragment = 2130969028;


        public static final int kg_account_set_signature_fragment = 2130969029;


        public static final int kg_account_ui_fragment = 2130969030;


        public static final int kg_adolescent_protection_dialog_view = 2130969032;


        public static final int kg_common_share_second_ly = 2130969044;


        public static final int kg_interest_seletor_dialog = 2130969077;


        public static final int kg_sex_selector_dialog = 2130969136;


        public static final int kg_simple_display_list_view_y = 2130969138;


        public static final int kg_slide_view_merge = 2130969142;


        public static final int kg_toast_ly2 = 2130969145;


        public static final int kg_user_phone_quickly_login_dialog = 2130969147;


        public static final int kg_user_phone_set_password_dialog = 2130969148;


        public static final int kg_v1_common_share_dialog = 2130969171;


        public static final int kg_v1_common_share_item = 2130969172;


        public static final int kg_v1_nav_ui_style = 2130969187;


        public static final int kg_v1_share_loading = 2130969203;


        public static final int kg_v1_user_account_editor_info_fragment = 2130969231;


        public static final int kg_v1_user_account_find_password_fragment = 2130969232;


        public static final int kg_v1_user_account_login_fragment = 2130969233;


        public static final int kg_v1_user_account_set_password_fragment = 2130969234;


        public static final int kg_v1_user_change_password_ui = 2130969235;


        public static final int kg_v1_user_main_activity = 2130969236;


        public static final int kg_v1_user_phone_bind_ui = 2130969237;


        public static final int kg_v1_user_phone_login_fragment = 2130969238;


        public static final int layout_spark_button = 2130969253;


        public static final int notification_action = 2130969279;


        public static final int notification_action_tombstone = 2130969280;


        public static final int notification_template_custom_big = 2130969281;


        public static final int notification_template_icon_group = 2130969282;


        public static final int notification_template_part_chronometer = 2130969283;


        public static final int notification_template_part_time = 2130969284;


        public static final int notifications_dialog_ui = 2130969285;


        public static final int prompt_comfirm_tip_dialog = 2130969318;


        public static final int prompt_common_loading_dialog = 2130969319;


        public static final int prompt_common_single_choice_dialog = 2130969320;


        public static final int prompt_common_single_choice_dialog_item = 2130969321;


        public static final int prompt_common_tip_cellular_dialog = 2130969322;


        public static final int prompt_common_tip_dialog = 2130969323;


        public static final int prompt_common_tip_push_guide_dialog = 2130969324;


        public static final int prompt_common_tip_title_dialog = 2130969325;


        public static final int prompt_common_tip_user_protocol_dialog = 2130969326;


        public static final int prompt_common_tip_video_cut_dialog = 2130969327;


        public static final int prompt_edittable_tip_dialog = 2130969328;


        public static final int prompt_reward_dialog = 2130969329;


        public static final int pull_to_refresh_header_vertical_style_2 = 2130969330;


        public static final int push_notifications_dialog_ui = 2130969332;


        public static final int push_per_dialog_ui = 2130969333;


        public static final int recycler_view_load_more_view = 2130969334;


        public static final int refresh_weather_header = 2130969338;


        public static final int refresh_weather_view = 2130969339;


        public static final int tip_ly = 2130969376;


        public static final int tt_activity_full_video = 2130969380;


        public static final int tt_activity_full_video_new_bar_3_style = 2130969381;


        public static final int tt_activity_full_video_newstyle = 2130969382;


        public static final int tt_activity_reward_and_full_video_bar = 2130969383;


        public static final int tt_activity_reward_and_full_video_new_bar = 2130969384;


        public static final int tt_activity_reward_video_newstyle = 2130969385;


        public static final int tt_activity_rewardvideo = 2130969386;


        public static final int tt_activity_rewardvideo_new_bar_3_style = 2130969387;


        public static final int tt_activity_ttlandingpage = 2130969388;


        public static final int tt_activity_ttlandingpage_playable = 2130969389;


        public static final int tt_activity_videolandingpage = 2130969390;


        public static final int tt_browser_download_layout = 2130969391;


        public static final int tt_browser_titlebar = 2130969392;


        public static final int tt_browser_titlebar_for_dark = 2130969393;


        public static final int tt_custom_dailog_layout = 2130969394;


        public static final int tt_dialog_listview_item = 2130969395;


        public static final int tt_dislike_dialog_layout = 2130969396;


        public static final int tt_insert_ad_layout = 2130969397;


        public static final int tt_insert_express_ad_layout = 2130969398;


        public static final int tt_install_dialog_layout = 2130969399;


        public static final int tt_native_video_ad_view = 2130969400;


        public static final int tt_native_video_img_cover_layout = 2130969401;


        public static final int tt_splash_view = 2130969402;


        public static final int tt_video_ad_cover_layout = 2130969403;


        public static final int tt_video_detail_layout = 2130969404;


        public static final int tt_video_draw_btn_layout = 2130969405;


        public static final int tt_video_play_layout_for_live = 2130969406;


        public static final int tt_video_traffic_tip = 2130969407;


        public static final int tt_video_traffic_tips_layout = 2130969408;


        public static final int user_photo_modify_menu = 2130969480;


        public static final int v4_list_view_full_line = 2130969482;


        public static final int v4_list_view_split_line = 2130969483;


        public static final int v4_ui_title_style_2 = 2130969484;


        public static final int v6_list_view_split_line = 2130969485;


        public static final int weixin_entry_activity = 2130969487;


        public static final int widget_refresh_layout_footer = 2130969510;


        public static final int xlistview_footer = 2130969526;

    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131689477;


        public static final int status_bar_notification_info_maxnum = 2131689486;


        public static final int tt_video_progress_max = 2131689487;


        public static final int user_desc_max_length = 2131689488;


        public static final int user_name_max_length = 2131689490;

    }

    public static final class ViewIds {

        public static final int MULTI = 2131820786;


        public static final int NONE = 2131820629;


        public static final int ScrollableLayout_canPullToRefreshNotOnTop = 2131820544;


        public static final int SINGLE = 2131820787;


        public static final int SINGLE_IRREVOCABLY = 2131820788;


        public static final int account_bind_qq_name_txt;


        public static final int account_bind_qq_switch;


        public static final int account_bind_sina_name_txt;


        public static final int account_bind_sina_weibo_switch;


        public static final int account_bind_wechat_name_txt;


        public static final int account_bind_wechat_switch;


        public static final int account_find_password;


        public static final int account_input_layout = 2131822914;


        public static final int account_login_tip = 2131822919;


        public static final int account_name_input_et = 2131822915;


        public static final int account_num_input_et;


        public static final int account_password_input_et;


        public static final int account_signature_input_et = 2131822916;


        public static final int action_container = 2131823016;


        public static final int action_divider = 2131823027;


        public static final int action_image = 2131823017;


        public static final int action_text = 2131823018;


        public static final int actions = 2131823028;


        public static final int afterDescendants = 2131820783;


        public static final int always = 2131820690;


        public static final int alwaysScroll = 2131820631;


        public static final int anyRtl = 2131820773;


        public static final int appdownloader_action = 2131821178;


        public static final int appdownloader_desc = 2131821170;


        public static final int appdownloader_download_progress = 2131821177;


        public static final int appdownloader_download_size = 2131821175;


        public static final int appdownloader_download_status = 2131821176;


        public static final int appdownloader_download_success = 2131821171;


        public static final int appdownloader_download_success_size = 2131821172;


        public static final int appdownloader_download_success_status = 2131821173;


        public static final int appdownloader_download_text = 2131821174;


        public static final int appdownloader_icon = 2131821169;


        public static final int appdownloader_root = 2131821168;


        public static final int async = 2131820709;


        public static final int auth_id_line_1;


        public static final int auth_id_line_2;


        public static final int auth_id_line_3;


        public static final int auth_id_loading_progressbar;


        public static final int auth_id_ly;


        public static final int auth_id_right_txt;


        public static final int auth_id_txt;


        public static final int auth_info_tip;


        public static final int auth_name_loading_progressbar;


        public static final int auth_name_ly;


        public static final int auth_name_right_txt;


        public static final int auth_name_txt;


        public static final int auto = 2131820674;


        public static final int bannerContainer = 2131821188;


        public static final int bannerTitle = 2131821193;


        public static final int bannerViewPager = 2131821189;


        public static final int bb_per_img = 2131823186;


        public static final int bb_photo_id_image_target = 2131820551;


        public static final int bb_refresh_head_ly = 2131821429;


        public static final int beforeDescendants = 2131820784;


        public static final int bg = 2131823173;


        public static final int blocking = 2131820710;


        public static final int blocksDescendants = 2131820785;


        public static final int blurredview_blurred_img = 2131821225;


        public static final int blurredview_blurred_shadow = 2131821226;


        public static final int blurredview_origin_img = 2131821224;


        public static final int bottom = 2131820603;


        public static final int bottom_layout = 2131822746;


        public static final int bottom_to_top = 2131820738;


        public static final int btn_back;


        public static final int btn_cancel;


        public static final int btn_confirm;


        public static final int btn_done;


        public static final int btn_next;


        public static final int btn_submit;


        public static final int center = 2131820649;


        public static final int center_crop = 2131820667;


        public static final int center_inside = 2131820668;


        public static final int changing = 2131820691;


        public static final int chronometer = 2131823024;


        public static final int circleIndicator = 2131821190;


        public static final int common_dialog_btn_line = 2131823170;


        public static final int common_dialog_cancelTx;


        public static final int common_dialog_confirmTx;


        public static final int common_dialog_contextEt = 2131823172;


        public static final int common_dialog_messageTx = 2131821971;


        public static final int common_dialog_message_tip = 2131823171;


        public static final int common_dialog_single_choiceLV = 2131823168;


        public static final int common_dialog_single_choice_tx = 2131823157;


        public static final int common_dialog_titleTx = 2131821970;


        public static final int content = 2131820637;


        public static final int content_txt = 2131821813;


        public static final int crop_image;


        public static final int defaultPosition = 2131820766;


        public static final int delete = 2131822646;


        public static final int dialog_login_phone;


        public static final int dialog_login_qq;


        public static final int dialog_login_titleTx = 2131822657;


        public static final int dialog_login_wechat;


        public static final int dialog_login_weibo;


        public static final int dialog_phone_num_input_et;


        public static final int dialog_phone_register_tx;


        public static final int dialog_phone_send_verify;


        public static final int dialog_phone_titleTx = 2131822662;


        public static final int dialog_phone_verify_input_et;


        public static final int dialog_phone_verify_layout;


        public static final int disabled = 2131820632;


        public static final int done_cancel_bar = 2131821951;


        public static final int edit_content = 2131821973;


        public static final int edit_password_transform_iv = 2131821974;


        public static final int edit_phone;


        public static final int edit_vercode;


        public static final int end = 2131820604;


        public static final int end_viewstub = 2131821475;


        public static final int error_tip_tv = 2131821972;


        public static final int firstStrong = 2131820774;


        public static final int fit_center = 2131820669;


        public static final int fit_end = 2131820670;


        public static final int fit_start = 2131820671;


        public static final int fit_xy = 2131820672;


        public static final int fl_inner = 2131823174;


        public static final int footerViewLine = 2131823658;


        public static final int forever = 2131820711;


        public static final int fragment_content_container;


        public static final int gender_loading_progressbar;


        public static final int gender_ly;


        public static final int gender_right_txt;


        public static final int gender_txt = 2131822126;


        public static final int gone = 2131820609;


        public static final int gravity = 2131820775;


        public static final int grid_layout;


        public static final int hardware = 2131820767;


        public static final int header_layout;


        public static final int header_progress;


        public static final int high = 2131820763;


        public static final int high_level_setting;


        public static final int holder = 2131822645;


        public static final int icon = 2131820797;


        public static final int icon_action_back;


        public static final int icon_action_close;


        public static final int icon_group = 2131823029;


        public static final int id_common_dialog_container_wrapper = 2131823169;


        public static final int id_gif_image_target = 2131820557;


        public static final int id_glide_image_target = 2131820558;


        public static final int ifContentScrolls = 2131820765;


        public static final int indicatorInside = 2131821195;


        public static final int info = 2131823025;


        public static final int inherit = 2131820769;


        public static final int insideInset = 2131820759;


        public static final int insideOverlay = 2131820760;


        public static final int interest_loading_progressbar;


        public static final int interest_ly;


        public static final int interest_right_txt;


        public static final int interest_txt = 2131822130;


        public static final int invisible = 2131820610;


        public static final int italic = 2131820712;


        public static final int item_container;


        public static final int item_duration = 2131822239;


        public static final int item_duration2 = 2131822055;


        public static final int item_reward_containers = 2131822053;


        public static final int item_touch_helper_previous_elevation = 2131820561;


        public static final int ivImage = 2131822964;


        public static final int iv_selector_man;


        public static final int iv_selector_woman;


        public static final int iv_weather = 2131823204;


        public static final int layout_calender = 2131823207;


        public static final int layout_weather = 2131823203;


        public static final int left = 2131820605;


        public static final int left_to_right = 2131820739;


        public static final int line = 2131821358;


        public static final int line1 = 2131820562;


        public static final int line3 = 2131820563;


        public static final int linear = 2131820742;


        public static final int list_item_tx = 2131822737;


        public static final int list_view = 2131821934;


        public static final int ll_content;


        public static final int load_more_progressBar = 2131823191;


        public static final int load_more_tip_textView = 2131823192;


        public static final int loading_end_text = 2131821440;


        public static final int loading_progressbar = 2131821478;


        public static final int loading_text = 2131821479;


        public static final int loading_view = 2131821473;


        public static final int loading_viewstub = 2131821474;


        public static final int locale = 2131820770;


        public static final int login_type_tips = 2131822937;


        public static final int logout_btn;


        public static final int logout_txt;


        public static final int low = 2131820764;


        public static final int ltr = 2131820771;


        public static final int mainContainer;


        public static final int main_tab_ll = 2131821435;


        public static final int main_tab_tv = 2131821436;


        public static final int main_tab_tv_line = 2131821437;


        public static final int main_title_area = 2131822215;


        public static final int matrix = 2131820673;


        public static final int modify_pwd_tx;


        public static final int money = 2131822056;


        public static final int msg_end_viewstub = 2131821476;


        public static final int multipleChoice = 2131820634;


        public static final int multipleChoiceModal = 2131820635;


        public static final int nav_ly = 2131821949;


        public static final int network_error_text = 2131821480;


        public static final int network_error_viewstub = 2131821477;


        public static final int never = 2131820692;


        public static final int new_password_input_et;


        public static final int nickname_input_et;


        public static final int nickname_loading_progressbar;


        public static final int nickname_ly;


        public static final int nickname_right_txt;


        public static final int nickname_txt = 2131822118;


        public static final int no = 2131820779;


        public static final int none = 2131820621;


        public static final int normal = 2131820633;


        public static final int notification_background = 2131823019;


        public static final int notification_main_column = 2131823021;


        public static final int notification_main_column_container = 2131823020;


        public static final int notification_tip_open_tx = 2131823030;


        public static final int notification_tip_tx = 2131823031;


        public static final int numIndicator = 2131821191;


        public static final int numIndicatorInside = 2131821194;


        public static final int outsideInset = 2131820761;


        public static final int outsideOverlay = 2131820762;


        public static final int phone_bind_title;


        public static final int phone_change_title;


        public static final int phone_custom_toast_img = 2131823166;


        public static final int phone_custom_toast_text = 2131823167;


        public static final int phone_login_image = 2131822912;


        public static final int phone_login_tip;


        public static final int phone_ly;


        public static final int phone_num_input_et;


        public static final int phone_password_input_et;


        public static final int phone_password_layout;


        public static final int phone_send_verify;


        public static final int phone_state;


        public static final int phone_txt;


        public static final int phone_verify_input_et;


        public static final int phone_verify_layout;


        public static final int policy_btn;


        public static final int popup_menu_choice_one;


        public static final int popup_menu_choice_two;


        public static final int portrait_img;


        public static final int portrait_loading_progressbar;


        public static final int portrait_ly;


        public static final int portrait_txt = 2131822113;


        public static final int progress = 2131820640;


        public static final int progressBar = 2131822829;


        public static final int progress_screen_lock = 2131820664;


        public static final int progress_weather = 2131820665;


        public static final int progressbar_pretend = 2131821254;


        public static final int progressbar_real = 2131821253;


        public static final int pull_down_refresh_cycle_img = 2131821432;


        public static final int pull_down_refresh_image_layout = 2131821431;


        public static final int pull_ellipse_view = 2131821428;


        public static final int pull_to_load_more_footer = 2131820570;


        public static final int pull_to_load_more_txt = 2131820571;


        public static final int pull_to_refresh_text = 2131821433;


        public static final int push_buttom_tip_close_img = 2131823182;


        public static final int push_buttom_tip_close_ly = 2131823185;


        public static final int push_buttom_tip_open_tx = 2131823183;


        public static final int push_notification_line2 = 2131823187;


        public static final int push_notification_tip_tx = 2131823184;


        public static final int radial = 2131820743;


        public static final int recycler_view = 2131821551;


        public static final int refresh_footer_status_iv = 2131823659;


        public static final int refresh_footer_status_tx = 2131823660;


        public static final int refresh_footer_view = 2131823657;


        public static final int refresh_layout = 2131821430;


        public static final int restart = 2131820736;


        public static final int reverse = 2131820737;


        public static final int reward_img = 2131822054;


        public static final int right = 2131820606;


        public static final int right_icon = 2131823026;


        public static final int right_lin1_txt = 2131822115;


        public static final int right_side = 2131823022;


        public static final int right_to_left = 2131820740;


        public static final int rtl = 2131820772;


        public static final int second_column_container;


        public static final int second_column_split_line;


        public static final int send_view;


        public static final int share_cancel;


        public static final int share_delete;


        public static final int share_dislike;


        public static final int share_dislike_img;


        public static final int share_down_img;


        public static final int share_down_num;


        public static final int share_download;


        public static final int share_email;


        public static final int share_fav;


        public static final int share_fav_img;


        public static final int share_head_ad_image;


        public static final int share_head_ad_img_ly = 2131822731;

    }

}
